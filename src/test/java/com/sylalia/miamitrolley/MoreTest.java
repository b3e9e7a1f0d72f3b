/*
 * Checks the More screen. Each of the first four list rows must carry its label and start its own
 * screen. The about button must open a view intent for the city's trolley page, and the feedback
 * button must start the feedback form.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.activities.FeedbackActivity;
import com.sylalia.miamitrolley.activities.HelpActivity;
import com.sylalia.miamitrolley.activities.HomeScreen;
import com.sylalia.miamitrolley.activities.HoursOfOperation;
import com.sylalia.miamitrolley.activities.LanguageOption;
import com.sylalia.miamitrolley.activities.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the More list, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void eachEntryOpensItsScreen() {
        String[] labels = {"Set Home Screen", "Language English", "Help", "Hours of Operation"};
        Class<?>[] screens = {HomeScreen.class, LanguageOption.class, HelpActivity.class, HoursOfOperation.class};
        // Opens a fresh More screen on each pass, so the started activity read is the one the tap
        // on row i launched and not one left from an earlier row.
        for (int i = 0; i < labels.length; i++) {
            MoreActivity more = Screens.open(MoreActivity.class);
            ListView list = more.findViewById(R.id.more_listview);
            // Labels and screens are matched by index, so both arrays must stay in the list's
            // order.
            assertEquals(labels[i], ((TextView) Screens.tapRow(list, i).findViewById(R.id.more_item_name)).getText().toString());
            assertEquals(screens[i], Screens.startedScreen(more));
        }
    }

    @Test
    public void feedbackOpensTheFormAndAboutOpensTheBrowser() {
        MoreActivity more = Screens.open(MoreActivity.class);
        Screens.tap(more, R.id.am_about_miami);
        Intent about = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        // Only the action and the address are checked, not which app would handle them.
        assertEquals("http://www.miamigov.com/trolley/", about.getDataString());

        Screens.tap(more, R.id.am_send_feedback_button);
        assertEquals(FeedbackActivity.class, Screens.startedScreen(more));
    }
}
