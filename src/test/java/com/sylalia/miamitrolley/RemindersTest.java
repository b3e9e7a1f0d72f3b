/*
 * Exercises reminders end to end. A reminder set on a stop's panel is saved through
 * RouteAlarmDataSource with one AlarmModule per picked day, and one alarm is scheduled per day on
 * the AlarmManager. stored and scheduled read both stores back, next works out when an alarm
 * should fire for a weekday and time, and pick drives the reminder drawer's buttons. The last test
 * switches a reminder off and on, edits it, tries to clear all its days and deletes it, checking
 * both stores after each step.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.AlarmModule;
import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.SqlLite.RouteAlarmDataSource;
import com.sylalia.miamitrolley.activities.FavoritesActivity;
import com.sylalia.miamitrolley.activities.RemindersActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.customAlarm.AlarmManagerBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 7: reminders set on a stop, listed, switched off and on, edited and deleted, with their alarms. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Opens the data source, reads every saved reminder and closes it again, so each call sees the
     * table as it is now.
     */
    static ArrayList<RouteAlarm> stored() throws Exception {
        RouteAlarmDataSource alarms = new RouteAlarmDataSource(RuntimeEnvironment.getApplication());
        alarms.open();
        ArrayList<RouteAlarm> all = alarms.getAllRouteAlarms();
        alarms.close();
        return all;
    }

    /**
     * The alarms the shadow AlarmManager still holds. Cancelled ones no longer appear in this
     * list.
     */
    static List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** When the next alarm for the weekday (1 = Sunday) and 24-hour time should go off. */
    static long next(int day, int hourOfDay, int minute) {
        Calendar now = Calendar.getInstance();
        // Cloned from now, so the milliseconds stay as they are. assertAlarmsAt's one-second
        // tolerance absorbs them.
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hourOfDay);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        // Days ahead within one week. For example, on a Thursday (5), asking for Sunday (1) gives
        // (1 - 5 + 7) % 7 = 3, and asking for Thursday gives 0.
        int days = (day - now.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        at.add(Calendar.DATE, days);
        // On the same weekday, a time already past or less than 5 seconds away counts as next
        // week. For example, 15:05 asked for at 15:10 lands seven days ahead.
        if (days == 0 && at.getTimeInMillis() <= now.getTimeInMillis() + 5000) at.add(Calendar.DATE, 7);
        return at.getTimeInMillis();
    }

    static void assertAlarmsAt(long... times) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = scheduled();
        // The count must match exactly, so a stray extra alarm fails even when every expected time
        // is found.
        assertEquals(times.length, alarms.size());
        for (long time : times) {
            boolean found = false;
            // An alarm within one second of the expected time counts as a match, covering the
            // unset milliseconds and the time between scheduling and checking.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) found |= Math.abs(alarm.getTriggerAtMs() - time) < 1000;
            assertTrue("no alarm at " + new java.util.Date(time) + " in " + alarms, found);
        }
    }

    /** In an open reminder drawer: taps the hour and minute up buttons, the days, and AM/PM if pm. */
    static void pick(View drawer, int hourTaps, int minuteTaps, boolean pm, int... dayImages) {
        // The picker starts at 12:00 AM. No taps give midnight, three hour taps and five minute
        // taps give 3:05, and the AM/PM tap makes it 3:05 PM.
        for (int i = 0; i < hourTaps; i++) Screens.tap(drawer.findViewById(R.id.frg_hours_up_btn));
        for (int i = 0; i < minuteTaps; i++) Screens.tap(drawer.findViewById(R.id.frg_min_up_btn));
        if (pm) Screens.tap(drawer.findViewById(R.id.fsr_region_btn));
        // Each day image toggles, so tapping a day that is already picked removes it.
        for (int day : dayImages) Screens.tap(drawer.findViewById(day));
    }

    /** A reminder for Brickell's SE 8 St on Sundays and Wednesdays at 3:05 PM, set on the Routes screen. */
    static RoutesActivity remindAtSe8St() {
        // Row 1 of Brickell is stop 502, SE 8 St, which the assertions below expect.
        RoutesActivity routes = Screens.openStop("Brickell", 1);
        Screens.tap(routes, R.id.fsebo_add_remove_reminder);
        View drawer = routes.findViewById(R.id.fsr_reminder_drawer);
        pick(drawer, 3, 5, true, R.id.fsr_img_sun, R.id.fsr_img_wed);
        Screens.tap(routes, R.id.fsr_confirm_save_reminder_btn);
        return routes;
    }

    @Test
    public void savingAReminderStoresItsDaysAndSetsAnAlarmForEach() throws Exception {
        remindAtSe8St();
        RouteAlarm reminder = stored().get(0);
        assertEquals(5, reminder.getRaRouteID());
        assertEquals(502, reminder.getRaStopID());
        assertEquals(1, reminder.getDirection());
        assertEquals(1, reminder.getActive());
        assertEquals(2, reminder.getAlarmModules().size());
        AlarmModule sunday = reminder.getAlarmModules().get(0);
        assertEquals(1, sunday.getAlarmDay());
        // Days use Calendar's numbering: Sunday is 1 and Wednesday is 4.
        assertEquals(4, reminder.getAlarmModules().get(1).getAlarmDay());
        // Hours are stored on a 12-hour clock with a separate AM flag, here 3, 5 and not AM, while
        // the alarms fire at 15:05.
        assertEquals(3, sunday.getAlarmHours());
        assertEquals(5, sunday.getAlarmMinutes());
        assertEquals(false, sunday.isAlarmAM());
        assertAlarmsAt(next(Calendar.SUNDAY, 15, 5), next(Calendar.WEDNESDAY, 15, 5));
    }

    @Test
    public void noDayPickedStoresNothing() throws Exception {
        RoutesActivity routes = Screens.openStop("Brickell", 1);
        Screens.tap(routes, R.id.fsebo_add_remove_reminder);
        pick(routes.findViewById(R.id.fsr_reminder_drawer), 1, 0, false);
        Screens.tap(routes, R.id.fsr_confirm_save_reminder_btn);
        // A new reminder with no day saves nothing and sets no alarm.
        assertEquals(0, stored().size());
        assertEquals(0, scheduled().size());
    }

    @Test
    public void aFavoritesRowSetsAReminderAtMidnight() throws Exception {
        FavoritesActivity favorites = FavoritesTest.favoriteSe8St();
        View row = Screens.row((ListView) favorites.findViewById(R.id.favorite_list_view), 0);
        Screens.tap(row.findViewById(R.id.fse_submain_layout));
        Screens.tap(row.findViewById(R.id.fsebo_add_remove_reminder));
        pick(row.findViewById(R.id.fsr_reminder_drawer), 0, 0, false, R.id.fsr_img_sat);
        Screens.tap(row.findViewById(R.id.fsr_confirm_save_reminder_btn));

        // No taps with AM kept give 12:00 AM, stored as day 7 (Saturday) with its alarm at 00:00.
        AlarmModule saturday = stored().get(0).getAlarmModules().get(0);
        assertEquals(7, saturday.getAlarmDay());
        assertEquals(true, saturday.isAlarmAM());
        assertAlarmsAt(next(Calendar.SATURDAY, 0, 0));
    }

    @Test
    public void theRemindersScreenSwitchesEditsAndDeletesAReminder() throws Exception {
        remindAtSe8St();
        RemindersActivity reminders = Screens.open(RemindersActivity.class);
        ListView list = reminders.findViewById(R.id.reminder_list_view);
        View row = Screens.row(list, 0);
        // The row shows the time zero-padded to two digits, with AM or PM.
        assertEquals("03:05 PM", ((TextView) row.findViewById(R.id.fr_time_right_corner)).getText().toString());
        assertEquals("SE 8 St", ((TextView) row.findViewById(R.id.fse_stop_name)).getText().toString());

        Screens.tap(row.findViewById(R.id.fr_img_enable_disable));
        // Switching off keeps the reminder but marks it inactive and cancels all its alarms.
        // Switching on again reschedules both days.
        assertEquals(0, stored().get(0).getActive());
        assertEquals(0, scheduled().size());
        Screens.tap(row.findViewById(R.id.fr_img_enable_disable));
        assertEquals(1, stored().get(0).getActive());
        assertAlarmsAt(next(Calendar.SUNDAY, 15, 5), next(Calendar.WEDNESDAY, 15, 5));

        // Edit: one minute later, and Wednesday dropped; it stays a PM reminder.
        Screens.tap(row.findViewById(R.id.fse_submain_layout));
        Screens.tap(row.findViewById(R.id.fsebo_add_remove_reminder));
        // One minute tap moves 3:05 to 3:06, and tapping Wednesday again removes it, leaving
        // Sunday only.
        pick(row.findViewById(R.id.fsr_reminder_drawer), 0, 1, false, R.id.fsr_img_wed);
        Screens.tap(row.findViewById(R.id.fsr_confirm_save_reminder_btn));
        assertEquals(1, stored().get(0).getAlarmModules().size());
        assertAlarmsAt(next(Calendar.SUNDAY, 15, 6));

        // Without a day it asks for one and keeps the reminder.
        pick(row.findViewById(R.id.fsr_reminder_drawer), 0, 0, false, R.id.fsr_img_sun);
        Screens.tap(row.findViewById(R.id.fsr_confirm_save_reminder_btn));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(reminders.getString(R.string.please_select_days), shadowOf(alert).getMessage().toString());
        assertEquals(1, stored().size());

        // Deleting takes three taps: open the delete area, ask to delete, then confirm. Afterwards
        // the reminder is gone from the table, its alarms are cancelled and the list falls back to
        // its empty view.
        Screens.tap(row.findViewById(R.id.fsr_delete_reminder_main));
        Screens.tap(row.findViewById(R.id.fsr_delete_reminder_button));
        Screens.tap(row.findViewById(R.id.fsr_delete_reminder_confirm));
        assertEquals(0, stored().size());
        assertEquals(0, scheduled().size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(reminders.getString(R.string.no_remind_yet),
                ((TextView) list.getEmptyView().findViewById(R.id.niil_text)).getText().toString());
    }
}
