/*
 * Opens the hours screen and checks the list its adapter builds from the hours asset, one row per
 * route. It expects seven rows, "No Service" set in italics, and a stadium note that only the
 * Stadium row shows.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.activities.HoursOfOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the hours list read from assets/hours_of_operation.xml. */
@RunWith(RobolectricTestRunner.class)
public class HoursTest {

    /**
     * Reads a row's child text view as a plain string. Every per-row text check in the test goes
     * through it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachRouteWithNoServiceInItalicsAndTheStadiumNote() {
        HoursOfOperation hours = Screens.open(HoursOfOperation.class);
        ListView list = hours.findViewById(R.id.ahs_listview);
        assertEquals(7, list.getAdapter().getCount());

        View overtown = Screens.row(list, 0);
        assertEquals("Overtown", text(overtown, R.id.route_name));
        assertEquals("No Service", text(overtown, R.id.sunday_hours));
        // Checks only the typeface style, so any font family set in italic passes.
        assertTrue(((TextView) overtown.findViewById(R.id.sunday_hours)).getTypeface().getStyle() == Typeface.ITALIC);
        // Overtown's row hides the stadium note with GONE, so the note takes no space rather than
        // just being invisible.
        assertEquals(View.GONE, overtown.findViewById(R.id.hours_of_operation_stadium).getVisibility());

        View stadium = Screens.row(list, 3);
        assertEquals("Stadium", text(stadium, R.id.route_name));
        assertEquals(View.VISIBLE, stadium.findViewById(R.id.hours_of_operation_stadium).getVisibility());
        assertEquals(hours.getString(R.string.stadium_hours), text(stadium, R.id.hours_of_operation_stadium));

        // The stadium row, reused for Brickell as the list scrolls, drops the note.
        View brickell = list.getAdapter().getView(4, stadium, list);
        assertEquals("Brickell", text(brickell, R.id.route_name));
        assertEquals(View.GONE, brickell.findViewById(R.id.hours_of_operation_stadium).getVisibility());
    }
}
