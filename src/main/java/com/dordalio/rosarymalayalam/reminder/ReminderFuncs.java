/*
 * Static helpers that store and read reminder settings in the app's default SharedPreferences, and
 * that create the notification channel reminders post to. Each setter writes one key with commit,
 * which blocks until the value is on disk. Each getter supplies a default when its key is absent:
 * false for the on/off switch and the day flags, 20 for the hour and 0 for the minute, so an unset
 * reminder time reads as 20:00.
 */
package com.dordalio.rosarymalayalam.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

public class ReminderFuncs {

    /**
     * Preference keys for the per-day flags, passed as daySlot; DailyAlarmReceiver maps Calendar
     * weekdays onto these.
     */
    public static final String STR_SUN = "sun";
    public static final String STR_MON = "mon";
    public static final String STR_TUE = "tue";
    public static final String STR_WED = "wed";
    public static final String STR_THU = "thu";
    public static final String STR_FRI = "fri";
    public static final String STR_SAT = "sat";
    // Notification channel ID.
    public static final String PRIMARY_CHANNEL_ID = "primary_notification_channel";
    // Notification ID.
    public static final int NOTIFICATION_ID = 0;


    // setSPIsReminderSet
    public static void setSPIsReminderSet(Context context, Boolean isRing){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("doRemind", isRing).commit();
    }

    public static Boolean getSPIsReminderSet(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("doRemind", false);
    }//END getSPIsReminderSet

    //----

    // setSPReminderDay
    public static void setSPReminderDay(Context context, String daySlot, Boolean isRing){
        // daySlot is used directly as the preference key. The alarm receiver only ever reads the
        // seven STR_ constants back.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(daySlot, isRing).commit();
    }

    public static Boolean getSPReminderDay(Context context, String daySlot){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(daySlot, false);
    }//END getSPReminderDay

    //----

    // setSPReminderHourOfDay
    public static void setSPReminderHourOfDay(Context context, int hour){
        // Stored as given; MyBootReceiver feeds the value to Calendar.HOUR_OF_DAY.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt("hour", hour).commit();
    }

    public static int getSPReminderHourOfDay(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("hour", 20);
    }//END getSPReminderHourOfDay

    //----

    // setSPReminderMinute
    public static void setSPReminderMinute(Context context, int minute){
        // Read back as Calendar.MINUTE when the alarm time is computed.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt("minute", minute).commit();
    }

    public static int getSPReminderMinute(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("minute", 0);
    }//END getSPReminderMinute

    //----

    // createNotificationChannel
    public static void createNotificationChannel(NotificationManager notiMngr) {

        // Define notification channel
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O) {
            // Notification channels exist only on Android 8 and later, so older versions skip this
            // block. IMPORTANCE_HIGH, together with lights and vibration, lets reminders appear as
            // heads-up alerts.
            NotificationChannel notificationChannel
                    = new NotificationChannel(PRIMARY_CHANNEL_ID,
                    "Stand up notification",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription("Notifies every 15 minutes to stand up and walk");
            notiMngr.createNotificationChannel(notificationChannel);
        }
    }//END createNotificationChannel

}
