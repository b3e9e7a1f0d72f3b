/*
 * Checks start-up: creating the application asks for the ETA polling service. The splash screen
 * sends a first open to the walkthrough, and later opens to the home screen stored in the
 * "settings" preferences.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.sylalia.miamitrolley.activities.FavoritesActivity;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.activities.SplashActivity;
import com.sylalia.miamitrolley.activities.WalkThroughActivity;
import com.sylalia.miamitrolley.services.DownloadGeneralDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher, the home screen setting and the ETA polling service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstOpenShowsTheWalkthroughAndStartsPolling() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the application already asked for the polling service; the started service is
        // queued on the application's shadow.
        assertEquals(DownloadGeneralDataService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        SplashActivity splash = Screens.open(SplashActivity.class);
        // With fresh preferences the first open starts the walkthrough, and the splash screen
        // finishes itself.
        assertEquals(WalkThroughActivity.class, Screens.startedScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterOpensShowTheChosenHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_open", false).commit();
        // Index equals the stored value: 0 opens the map, 1 the routes and 2 the favourites.
        Class<?>[] homeScreens = {MapActivity.class, RoutesActivity.class, FavoritesActivity.class};
        for (int choice = 0; choice < homeScreens.length; choice++) {
            app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("pref_home_screen", choice).commit();
            // A new splash screen is opened after each rewrite, since the choice is read when the
            // splash starts.
            assertEquals(homeScreens[choice], Screens.startedScreen(Screens.open(SplashActivity.class)));
        }
    }
}
