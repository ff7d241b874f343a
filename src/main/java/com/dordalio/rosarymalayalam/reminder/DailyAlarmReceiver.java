/*
 * Receives the daily alarm broadcast and posts a reminder notification whose text is a randomly
 * chosen affirmation. onReceive stores the notification manager in a field and hands control to
 * deliverNotification, which builds a notification that opens SplashActivity when tapped. Before
 * posting, it maps today's weekday to one of ReminderFuncs' day keys and posts only if that day's
 * stored flag is true. The alarm can therefore fire every day while the notification appears only
 * on the chosen days.
 */
package com.dordalio.rosarymalayalam.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dordalio.rosarymalayalam.R;
import com.dordalio.rosarymalayalam.SplashActivity;

import java.util.Calendar;
import java.util.Random;

public class DailyAlarmReceiver extends BroadcastReceiver {

    // Notification channel ID.
    private static final String PRIMARY_CHANNEL_ID =
            "primary_notification_channel";
    // Notification ID.
    private static final int NOTIFICATION_ID = 0;

    private NotificationManager mNotificationManager;

    /**
     * Twenty messages; each delivery picks one of them at random as the notification text.
     */
    String arrAffirmations[] = {"I am responsible for my own spiritual growth",
            "The love of God flows through me",
            "I am a divine expression of a loving God",
            "I am a spiritual being having a human experience",
            "God’s love is working through me now and always",
            "I am with God and God is with me always",
            "Focused in faith, I perceive the truth of divine abundance by which I prosper",
            "God is my strength",
            "I am a child of light and not darkness",
            "I am complete in Christ",
            "God is my Light and my Salvation",
            "I am a channel of God’s loving kindness",
            "God lives in me and through me",
            "I am worthy and open to receive blessings",
            "I am in harmony with divine guidance",
            "I receive the healing presence of God",
            "God’s abundance manifests through me",
            "I thank God for what I have",
            "God’s unfailing love for me never ends",
            "I can do all things through Christ, who gives me strength"};

    /**
     * onReceive() is called when the alarm is fired.
     * It delivers the daily rosary reminder notification.
     *
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        deliverNotification(context);

    }


    private void deliverNotification(Context context) {

        Intent contentIntent = new Intent(context, SplashActivity.class);
        // Tapping the notification launches SplashActivity. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms rather than creating a new
        // one each day.
        PendingIntent contentPendingIntent = PendingIntent.getActivity
                (context, NOTIFICATION_ID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = "It's time for my rosary!";

        String msg;

        try {
            // Pick a random affirmation
            int randomIndex = new Random().nextInt(arrAffirmations.length);
            msg = arrAffirmations[randomIndex];
        } catch (Exception e) {
            // Falls back to the first affirmation if picking one fails, so the notification always
            // has text.
            msg = arrAffirmations[0];
            e.printStackTrace();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                PRIMARY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(contentPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                //Setting sound, vibration and light
                .setDefaults(Notification.DEFAULT_ALL);


        // Sunday falls to the default case, leaving STR_SUN.
        final Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String todayDay = ReminderFuncs.STR_SUN;
        switch (dayOfWeek) {
            case Calendar.MONDAY: todayDay = ReminderFuncs.STR_MON; break;
            case Calendar.TUESDAY: todayDay = ReminderFuncs.STR_TUE; break;
            case Calendar.WEDNESDAY: todayDay = ReminderFuncs.STR_WED; break;
            case Calendar.THURSDAY: todayDay = ReminderFuncs.STR_THU; break;
            case Calendar.FRIDAY: todayDay = ReminderFuncs.STR_FRI; break;
            case Calendar.SATURDAY: todayDay = ReminderFuncs.STR_SAT; break;
            default: break;
        }
        // Day keys default to false, so a day the user never switched on gets no notification.
        Boolean todayIsRing = ReminderFuncs.getSPReminderDay(context, todayDay);
        if (todayIsRing) {
            // Reusing ID 0 replaces an earlier reminder still in the shade instead of stacking a
            // second one.
            mNotificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

}
