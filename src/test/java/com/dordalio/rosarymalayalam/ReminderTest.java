/*
 * Tests the daily prayer reminder: the PrayerReminderActivity switch, day boxes and time picker,
 * the alarm they register with AlarmManager, the boot receiver that restores it, and the
 * notification DailyAlarmReceiver posts. Alarms are read through ShadowAlarmManager and stored
 * settings through the ReminderFuncs getters, so each test checks both the screen and the shared
 * preferences the receivers read later.
 */
package com.dordalio.rosarymalayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dordalio.rosarymalayalam.reminder.DailyAlarmReceiver;
import com.dordalio.rosarymalayalam.reminder.MyBootReceiver;
import com.dordalio.rosarymalayalam.reminder.ReminderFuncs;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * DAYS and DAY_KEYS are parallel and start at Sunday, so Calendar.DAY_OF_WEEK minus one
     * indexes both.
     */
    private static final int[] DAYS = {R.id.chkSun, R.id.chkMon, R.id.chkTue, R.id.chkWed, R.id.chkThu, R.id.chkFri, R.id.chkSat};
    private static final String[] DAY_KEYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private int bootReceiverState() {
        // The screen enables MyBootReceiver with the reminder and disables it again when the
        // reminder is turned off.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MyBootReceiver.class));
    }

    /** Checks that the next alarm repeats daily to DailyAlarmReceiver, first within a day at hour:minute. */
    private void assertDailyAlarmAt(int hour, int minute) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        // The first trigger must fall within the next 24 h, with 1 s of slack for time passing: at
        // 21:00 a 20:00 alarm has to be set for tomorrow, not today.
        assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(DailyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void switchSchedulesTheDailyAlarmAndPickedTimeRearmsIt() {
        PrayerReminderActivity activity = Robolectric.buildActivity(PrayerReminderActivity.class).setup().get();
        TextView time = activity.findViewById(R.id.txtTime);
        CompoundButton toggle = activity.findViewById(R.id.switchReminder);
        assertEquals("ALARM OFF", time.getText().toString());

        toggle.setChecked(true);
        // Switching on with nothing stored arms the alarm for 20:00 and checks every day.
        assertDailyAlarmAt(20, 0);
        assertEquals("08:00 PM", time.getText().toString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        for (int i = 0; i < 7; i++) {
            assertTrue(((CheckBox) activity.findViewById(DAYS[i])).isChecked());
            assertTrue(ReminderFuncs.getSPReminderDay(app, DAY_KEYS[i]));
        }

        // The view argument is unused; picking 18:30 stores the time and replaces the alarm,
        // leaving one scheduled.
        activity.onTimeSet(null, 18, 30);
        assertEquals("06:30 PM", time.getText().toString());
        assertEquals(18, ReminderFuncs.getSPReminderHourOfDay(app));
        assertEquals(30, ReminderFuncs.getSPReminderMinute(app));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertDailyAlarmAt(18, 30);

        toggle.setChecked(false);
        // Turning off cancels the alarm, disables the boot receiver, unchecks the days (Wednesday
        // is sampled) and clears the stored flag.
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals("REMINDER OFF", time.getText().toString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
        assertFalse(((CheckBox) activity.findViewById(R.id.chkWed)).isChecked());
        assertFalse(ReminderFuncs.getSPIsReminderSet(app));
    }

    @Test
    public void uncheckingTheLastDayTurnsTheReminderOff() {
        PrayerReminderActivity activity = Robolectric.buildActivity(PrayerReminderActivity.class).setup().get();
        CompoundButton toggle = activity.findViewById(R.id.switchReminder);
        ((CheckBox) activity.findViewById(R.id.chkMon)).setChecked(true);
        // Checking any day turns the switch on.
        assertTrue(toggle.isChecked());
        for (int i = 0; i < 6; i++) {
            ((CheckBox) activity.findViewById(DAYS[i])).setChecked(false);
        }
        // Sunday to Friday are unchecked but Saturday still holds the reminder on; only unchecking
        // the last day turns it off and cancels the alarm.
        assertTrue(toggle.isChecked());
        ((CheckBox) activity.findViewById(R.id.chkSat)).setChecked(false);
        assertFalse(toggle.isChecked());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void timePickerOpensFromTheClock() {
        PrayerReminderActivity activity = Robolectric.buildActivity(PrayerReminderActivity.class).setup().get();
        activity.findViewById(R.id.clock).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog);
    }

    @Test
    public void dailyNotificationOnlyOnDaysSwitchedOn() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so a Wednesday (4) gives "wed".
        String today = DAY_KEYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
        // No day is stored as on, so the alarm firing posts nothing.
        assertEquals(0, shadowOf(notifications).size());

        ReminderFuncs.setSPReminderDay(app, today, true);
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("It's time for my rosary!", shadowOf(shown).getContentTitle().toString());
        // The receiver's private array is read so the text only has to match one of its entries.
        String[] affirmations = ReflectionHelpers.getField(new DailyAlarmReceiver(), "arrAffirmations");
        assertTrue(Arrays.asList(affirmations).contains(shadowOf(shown).getContentText().toString()));
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootSchedulesTheAlarmAgainAtTheStoredTimeOnlyWhenTheReminderIsOn() {
        ReminderFuncs.setSPReminderHourOfDay(app, 6);
        ReminderFuncs.setSPReminderMinute(app, 45);
        ReminderFuncs.setSPReminderDay(app, "mon", true);
        new MyBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With the reminder flag unset, boot schedules nothing even though a time and a day are
        // stored.
        assertNull(alarms.getNextScheduledAlarm());

        ReminderFuncs.setSPIsReminderSet(app, true);
        new MyBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Once the flag is on, boot schedules the alarm again at the stored 06:45.
        assertDailyAlarmAt(6, 45);
    }
}
