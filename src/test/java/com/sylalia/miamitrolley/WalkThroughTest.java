/*
 * Opens the walk-through twice through the Screens helper. The first tap of top_button must start
 * the map and write first_open as false. The second open reads that same default preference in the
 * same Robolectric application, so it must only finish. Both halves depend on each other, so their
 * order must stay.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.activities.WalkThroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: 21 pages; the exit opens the map on the first open, later it only closes. */
@RunWith(RobolectricTestRunner.class)
public class WalkThroughTest {

    @Test
    public void exitOpensTheMapOnlyOnTheFirstOpen() {
        WalkThroughActivity first = Screens.open(WalkThroughActivity.class);
        ViewPager pager = first.findViewById(R.id.pager);
        assertEquals(21, pager.getAdapter().getCount());

        Screens.tap(first, R.id.top_button);
        Intent map = shadowOf(first).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // getStringExtra gives null for a non-string extra, so both ids must be put as strings.
        assertEquals("0", map.getStringExtra(MapActivity.ROUTE_ID_INTENT));
        assertEquals("0", map.getStringExtra(MapActivity.STOP_ID_INTENT));
        assertTrue(first.isFinishing());
        // When absent, the flag reads true, so false shows the tap stored it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("first_open", true));

        WalkThroughActivity again = Screens.open(WalkThroughActivity.class);
        Screens.tap(again, R.id.top_button);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
