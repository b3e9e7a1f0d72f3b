/*
 * Robolectric test that reuses RemindersTest's helper to schedule one reminder, then fires that
 * alarm's saved intent straight into a new receiver instead of advancing time. It checks the
 * notification posted under the alarm's id, including its text and that its content intent targets
 * MapActivity. It then scans every scheduled alarm for one with the same id about a week after
 * firing. The helper's list is expected to hold two entries at the end.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.customAlarm.AlarmManagerBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 8: a due reminder's notification, which opens the map, and the same alarm a week later. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void aDueReminderNotifiesAndIsSetAgainAWeekLater() {
        Application app = RuntimeEnvironment.getApplication();
        RemindersTest.remindAtSe8St();
        ShadowAlarmManager.ScheduledAlarm due = RemindersTest.scheduled().get(0);
        Intent dueIntent = shadowOf(due.operation).getSavedIntent();
        // The extra defaults to 0 if missing; both the notification and the rescheduled alarm are
        // looked up by this id.
        int alarmID = dueIntent.getIntExtra(AlarmManagerBroadcastReceiver.ALLARM_ID, 0);
        assertEquals(AlarmManagerBroadcastReceiver.class.getName(), dueIntent.getComponent().getClassName());

        // now is taken just before firing, so the one-week target is measured from the same moment
        // the receiver ran.
        long now = System.currentTimeMillis();
        new AlarmManagerBroadcastReceiver().onReceive(app, dueIntent);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(alarmID);
        assertEquals(app.getString(R.string.bus_coming_notification), shadowOf(notification).getContentText().toString());
        assertEquals(MapActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        boolean weekLater = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The target is now + 7 × 24 × 60 × 60 × 1000 = now + 604800000 ms. An alarm with the
            // same id whose trigger lies within 5000 ms of that counts.
            weekLater |= intent.getIntExtra(AlarmManagerBroadcastReceiver.ALLARM_ID, 0) == alarmID
                    && Math.abs(alarm.getTriggerAtMs() - (now + 7L * 24 * 60 * 60 * 1000)) < 5000;
        }
        assertTrue(weekLater);
        assertEquals(2, RemindersTest.scheduled().size());
    }
}
