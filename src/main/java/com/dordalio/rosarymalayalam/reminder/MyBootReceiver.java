/*
 * Restores or clears the daily reminder alarm after the device finishes booting, because alarms
 * set with AlarmManager do not survive a reboot. setAlarmOnBoot either schedules a repeating
 * wake-up broadcast to DailyAlarmReceiver at the stored hour and minute, or cancels that broadcast
 * and clears all notifications. In both cases it then creates the notification channel.
 */
package com.dordalio.rosarymalayalam.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class MyBootReceiver extends BroadcastReceiver {

    /**
     * One day in milliseconds, used as the repeat interval passed to setInexactRepeating.
     */
    public final long INTERVAL_ONE_DAY = 86400000L; // 24 * 60 * 60 * 1000

    private NotificationManager mNotificationManager;

    public MyBootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

            // Re-armed only while the reminder is switched on.
            setAlarmOnBoot(context, ReminderFuncs.getSPIsReminderSet(context));

        }

    }


    public void setAlarmOnBoot(Context context, Boolean enableIt) {

        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, DailyAlarmReceiver.class);
        // Built the same way in both branches, so an alarm set by one call is matched and removed
        // by a later call with enableIt false.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, ReminderFuncs.NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);

        if (enableIt) {

            Log.d("=======", "=====[START] - setAlarmOnBoot()");
            // Calculate time
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, ReminderFuncs.getSPReminderHourOfDay(context));
            calendar.set(Calendar.MINUTE, ReminderFuncs.getSPReminderMinute(context));
            calendar.set(Calendar.SECOND, 0);
            // With the default 20:00 and the clock at 21:30, today's 20:00 has already passed, so
            // the first trigger moves to 20:00 tomorrow.
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.HOUR_OF_DAY, 24);
            }
            if (alarmManager != null) {
                // Inexact repeating lets the system shift each delivery to batch wake-ups. Whether
                // today gets a notification is decided in DailyAlarmReceiver.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), INTERVAL_ONE_DAY, pendingIntent);
            }

        } else {
            mNotificationManager.cancelAll();
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }


        ReminderFuncs.createNotificationChannel(mNotificationManager);

    }


}
