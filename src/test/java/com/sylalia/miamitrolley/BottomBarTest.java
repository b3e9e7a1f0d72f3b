/*
 * Drives the real screens through the Screens helper, which opens a screen, taps a view, reports
 * which activity was started and follows to it. The first test chains all five tabs, so each step
 * depends on the previous screen having been followed. The second checks that the tab of the
 * screen already shown starts nothing. The third adds each bar and the ETA panel to the routes
 * screen's list container and checks that its view lands there.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.sylalia.miamitrolley.activities.FavoritesActivity;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.activities.MoreActivity;
import com.sylalia.miamitrolley.activities.RemindersActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.StopEtasFragment;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;
import com.sylalia.miamitrolley.fragments.TopNavDirectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the bottom bar moves between the five screens. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void eachTabOpensItsScreenAndClosesTheCurrentOne() {
        // tabs and screens are parallel, so tab i must open screens[i]. The map is last, so the
        // chain ends on the screen it began with.
        int[] tabs = {R.id.route_nav_icon, R.id.favorite_nav_icon, R.id.reminders_nav_icon, R.id.more_nav_icon, R.id.near_me_nav_icon};
        Class<?>[] screens = {RoutesActivity.class, FavoritesActivity.class, RemindersActivity.class, MoreActivity.class, MapActivity.class};
        Activity current = Screens.open(MapActivity.class);
        for (int i = 0; i < tabs.length; i++) {
            Screens.tap(current, tabs[i]);
            assertEquals(screens[i], Screens.startedScreen(current));
            // Checks that navigation finished the screen it left, not just that it started the
            // next one.
            assertTrue(current.isFinishing());
            // The started screen becomes the one the next tab is tapped on.
            current = Screens.follow(current);
        }
    }

    @Test
    public void theCurrentScreensTabDoesNothing() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.tap(routes, R.id.route_nav_icon);
        assertNull(Screens.startedScreen(routes));
    }

    /** The bars and the ETA panel, added to a screen's container by a transaction, show in it. */
    @Test
    public void theBarsAndTheEtaPanelShowInAContainerTheyAreAddedTo() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Fragment[] fragments = {new BottomBar(), new TopNavBarFragment(), new TopNavDirectionFragment(), new StopEtasFragment()};
        for (Fragment fragment : fragments) {
            // commitNow runs the transaction synchronously, so getView is already non-null when
            // its parent is checked.
            routes.getFragmentManager().beginTransaction().add(R.id.main_route_list, fragment).commitNow();
            assertSame(routes.findViewById(R.id.main_route_list), fragment.getView().getParent());
        }
    }
}
