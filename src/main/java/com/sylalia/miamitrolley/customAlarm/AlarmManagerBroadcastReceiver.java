/*
 * Schedules weekly route alarms and turns each firing into a notification. setAlarm finds, for
 * each AlarmModule, the next date matching its weekday and time and sets one RTC_WAKEUP alarm. The
 * alarm id is the request code of its broadcast PendingIntent. onReceive holds a partial wake
 * lock, re-arms the same alarm one week later and posts a notification that opens MapActivity.
 * cancelAlarm rebuilds PendingIntents with the same target class and request code, which is what
 * lets AlarmManager find and cancel them.
 */
package com.sylalia.miamitrolley.customAlarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sylalia.miamitrolley.Modules.AlarmModule;
import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.activities.MapActivity;

import java.util.Calendar;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    public static final String WAKE_LOCK_TAG = "com.miamitrolley.tag.wake_lock";

    /**
     * Keys of the two int extras carried by every alarm intent built here and read back in
     * onReceive.
     */
    public static final String ALLARM_ID = "ALARM_ID";
    public static final String ROUTE_ALARM = "ROUTE_ALARM_ID";
    private final String TAG = "AlarmManagerBroadcastReceiver_TAG";
    private NotificationManager mManager;

    @Override
    public void onReceive(final Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // A partial wake lock keeps the CPU running while the alarm is re-armed and the
        // notification is posted, and it is released at the end.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);

        //Acquire the lock
        wl.acquire();

        // The intent must carry extras, or getExtras returns null and the next line throws. A
        // missing key reads as 0.
        Bundle extras = intent.getExtras();

        int alarmID = extras.getInt(ALLARM_ID);
        int routeAlarmID = extras.getInt(ROUTE_ALARM);

        /**
         * Reschedule Alarm.
         */

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The rebuilt intent targets the same class with the same request code as in setAlarm, so
        // cancelAlarm can still match the re-armed alarm. Flags of 0 reuse any existing
        // PendingIntent.
        Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
        i.putExtra(ALLARM_ID, alarmID);
        i.putExtra(ROUTE_ALARM, routeAlarmID);

        PendingIntent pi = PendingIntent.getBroadcast(context, alarmID, i, 0);

        // The week's offset counts from now, not from the scheduled time, so any delivery delay
        // carries into the next week.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 7, pi);

        /**
         *
         * Notify User with notificationmanager.
         */
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.clock_normal)
                        .setContentTitle(context.getResources().getString(R.string.alert))
                        .setContentText(context.getResources().getString(R.string.bus_coming_notification));
// Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, MapActivity.class);

        // Every notification shares request code 0, so they all use one PendingIntent to
        // MapActivity. FLAG_UPDATE_CURRENT refreshes it in place.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // Using the alarm id as notification id makes a repeat of the same alarm replace its
        // earlier notification, while different alarms stack.
// Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// Builds the notification and issues it.
        mNotifyMgr.notify(alarmID, mBuilder.build());

        wl.release();

    }


    public void setAlarm(RouteAlarm routeAlarm, Context context) {


        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and getAlarmDay() is compared
        // against it directly, so it must use the same numbering.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);


        for (int x = 0; x < routeAlarm.getAlarmModules().size(); x++) {

            Calendar mCalendar = Calendar.getInstance();

            AlarmModule alarmModule = routeAlarm.getAlarmModules().get(x);

            // If the alarm's weekday is later this week, the date moves forward by the gap. For
            // example, today Tuesday (3) and alarm Friday (6) add 3 days.
            if (alarmModule.getAlarmDay() > day) {
                int daysToAdd = alarmModule.getAlarmDay() - day;
                mCalendar.add(Calendar.DATE, daysToAdd);

            } else if (alarmModule.getAlarmDay() == day) {

                // On the same weekday, today's alarm time is built first. If it is not more than 5
                // seconds after now, the alarm moves a week ahead. For example, at 10:00 an alarm
                // for 9:30 AM goes to next week.
                Calendar tempCalendar = Calendar.getInstance();

                tempCalendar.set(Calendar.HOUR, alarmModule.getAlarmHours() % 12);
                tempCalendar.set(Calendar.AM_PM, alarmModule.isAlarmAM() ? Calendar.AM : Calendar.PM);
                tempCalendar.set(Calendar.MINUTE, alarmModule.getAlarmMinutes());
                tempCalendar.set(Calendar.SECOND, 0);


                if (tempCalendar.getTime().getTime() <= mCalendar.getTime().getTime() + 5000) {

                    mCalendar.add(Calendar.DATE, 7);


                }

            }
            else {
                // If the weekday has already passed, the date wraps into next week. For example,
                // today Friday (6) and alarm Monday (2) give 7 - 6 + 2 = 3 days.
                int daysToAdd = 7 - day + alarmModule.getAlarmDay();

                mCalendar.add(Calendar.DATE, daysToAdd);


            }


            // Hour and minute are set after the date shift and seconds are zeroed. Milliseconds
            // keep the current value. getAlarmHours() is the 12-hour clock's (12 for noon and
            // midnight), so the hour of the half-day goes with the module's AM/PM.
            mCalendar.set(Calendar.HOUR, alarmModule.getAlarmHours() % 12);
            mCalendar.set(Calendar.AM_PM, alarmModule.isAlarmAM() ? Calendar.AM : Calendar.PM);
            mCalendar.set(Calendar.MINUTE, alarmModule.getAlarmMinutes());
            mCalendar.set(Calendar.SECOND, 0);


            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);


            // The id is narrowed to int and used both as the PendingIntent request code and as the
            // notification id, so ids must stay distinct within int range.
            int alarmID = (int) alarmModule.getAlarmID();


            i.putExtra(ALLARM_ID, alarmID);
            i.putExtra(ROUTE_ALARM, (int) alarmModule.getAlarmRouteAlarmID());


            // Setting the same alarm id again yields an equal PendingIntent, so AlarmManager
            // replaces the earlier alarm instead of adding a second one.
            PendingIntent pi = PendingIntent.getBroadcast(context, alarmID, i, 0);

            // A one-shot alarm. The weekly repetition comes only from onReceive re-arming it on
            // each delivery.
            am.set(AlarmManager.RTC_WAKEUP, mCalendar.getTime().getTime(), pi);

            Log.v(TAG, mCalendar.getTime().toString());
            Log.v(TAG, "ALARM_ID: " + alarmID);

        }
    }

    /**
     * Extras play no part in PendingIntent matching, but the target class and request code do, so
     * these must equal setAlarm's. If no such alarm exists, getBroadcast with flags 0 creates a
     * new PendingIntent and cancel has nothing to remove.
     */
    public void cancelAlarm(RouteAlarm routeAlarm, Context context) {


        for (int x = 0; x < routeAlarm.getAlarmModules().size(); x++) {

            AlarmModule alarmModule = routeAlarm.getAlarmModules().get(x);

            Intent mIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
            mIntent.putExtra(ALLARM_ID, (int) alarmModule.getAlarmID());
            mIntent.putExtra(ROUTE_ALARM, (int) alarmModule.getAlarmRouteAlarmID());

            PendingIntent sender = PendingIntent.getBroadcast(context, (int) alarmModule.getAlarmID(), mIntent, 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);

        }


    }


}
