package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylalia.miamitrolley.activities.FavoritesActivity;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.activities.MoreActivity;
import com.sylalia.miamitrolley.activities.RemindersActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the bottom bar moves between the five screens. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void eachTabOpensItsScreenAndClosesTheCurrentOne() {
        int[] tabs = {R.id.route_nav_icon, R.id.favorite_nav_icon, R.id.reminders_nav_icon, R.id.more_nav_icon, R.id.near_me_nav_icon};
        Class<?>[] screens = {RoutesActivity.class, FavoritesActivity.class, RemindersActivity.class, MoreActivity.class, MapActivity.class};
        Activity current = Screens.open(MapActivity.class);
        for (int i = 0; i < tabs.length; i++) {
            Screens.tap(current, tabs[i]);
            assertEquals(screens[i], Screens.startedScreen(current));
            assertTrue(current.isFinishing());
            current = Screens.follow(current);
        }
    }

    @Test
    public void theCurrentScreensTabDoesNothing() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.tap(routes, R.id.route_nav_icon);
        assertNull(Screens.startedScreen(routes));
    }
}
