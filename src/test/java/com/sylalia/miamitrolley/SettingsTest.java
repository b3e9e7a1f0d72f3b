/*
 * Checks the two choices kept as ints in the private "settings" preferences. pref_home_screen is
 * set from HomeScreen's list and shown by its check images; pref_language is set from
 * LanguageOption and read back through other screens' texts. Preferences persist between the
 * activities of one test, so the language test writes first_open and the home screen up front,
 * then switches to English and back to Spanish, opening fresh screens after each change.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.activities.HomeScreen;
import com.sylalia.miamitrolley.activities.LanguageOption;
import com.sylalia.miamitrolley.activities.MoreActivity;
import com.sylalia.miamitrolley.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 13 and 14: Set home screen and Language, kept in the "settings" preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Gives -1 when the key is absent, which keeps "never chosen" apart from choice 0.
     */
    private static int pref(Activity activity, String key) {
        return activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /**
     * The resource id the row's check image was created from; reminder_enabled marks the chosen
     * option.
     */
    private static int optionImage(ListView list, int position) {
        return shadowOf(((ImageView) Screens.row(list, position).findViewById(R.id.oa_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void setHomeScreenKeepsTheChoiceAndMarksIt() {
        HomeScreen home = Screens.open(HomeScreen.class);
        ListView list = home.findViewById(R.id.ahs_listview);
        // Before any choice, row 0 is the one marked.
        assertEquals(R.drawable.reminder_enabled, optionImage(list, 0));

        // Choosing row 2 stores 2 and moves the mark from row 0 to row 2 in the same list, without
        // reopening the screen.
        Screens.tapRow(list, 2);
        assertEquals(2, pref(home, "pref_home_screen"));
        assertEquals(R.drawable.reminder_disabled, optionImage(list, 0));
        assertEquals(R.drawable.reminder_enabled, optionImage(list, 2));
    }

    @Test
    public void spanishIsKeptAndShownOnEveryScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // With first_open false and home screen 1, the splash screen forwards to the routes
        // screen, whose bottom nav must already read in Spanish.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_open", false).commit();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("pref_language", 1).putInt("pref_home_screen", 1).commit();
        Activity routes = Screens.follow(Screens.open(SplashActivity.class));
        assertEquals("Rutas", ((TextView) routes.findViewById(R.id.route_text_nav_bottom)).getText().toString());

        LanguageOption english = Screens.open(LanguageOption.class);
        // Row 0 stores 0, and a More screen opened afterwards shows its English title.
        Screens.tapRow((ListView) english.findViewById(R.id.ahs_listview), 0);
        assertEquals(0, pref(english, "pref_language"));
        assertEquals("More", ((TextView) Screens.open(MoreActivity.class).findViewById(R.id.top_nav_text)).getText().toString());

        LanguageOption language = Screens.open(LanguageOption.class);
        Screens.tapRow((ListView) language.findViewById(R.id.ahs_listview), 1);
        assertEquals(1, pref(language, "pref_language"));
        // Choosing Spanish finishes LanguageOption and starts it again, so the screen is rebuilt
        // in the new language.
        assertTrue(language.isFinishing());
        assertEquals(LanguageOption.class, Screens.startedScreen(language));

        MoreActivity more = Screens.open(MoreActivity.class);
        assertEquals("Más", ((TextView) more.findViewById(R.id.top_nav_text)).getText().toString());
        // More's row 1 names the language option in Spanish.
        assertEquals("Idioma Español", ((TextView) Screens.row((ListView) more.findViewById(R.id.more_listview), 1)
                .findViewById(R.id.more_item_name)).getText().toString());
    }
}
