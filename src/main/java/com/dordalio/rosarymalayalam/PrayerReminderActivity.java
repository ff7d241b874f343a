/*
 * Runs the reminder settings screen: the user picks a time, switches a daily reminder on or off,
 * and ticks weekdays. Saved values are read and written through ReminderFuncs, and onCreate
 * restores them into the clock, the time text, the switch and the checkboxes before any listener
 * is attached. Switching on schedules an inexact daily repeating alarm aimed at DailyAlarmReceiver
 * and enables MyBootReceiver. Switching off cancels that alarm through the same PendingIntent and
 * disables the receiver. The switch and the day boxes drive each other, so each change flows
 * through both sets of listeners.
 */
package com.dordalio.rosarymalayalam;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dordalio.rosarymalayalam.reminder.DailyAlarmReceiver;
import com.dordalio.rosarymalayalam.reminder.MyBootReceiver;
import com.dordalio.rosarymalayalam.reminder.ReminderFuncs;
import com.dordalio.rosarymalayalam.reminder.SimpleAnalogClock;

import java.util.Calendar;

public class PrayerReminderActivity extends AppCompatActivity implements
        TimePickerDialog.OnTimeSetListener {
    SwitchMaterial alarmToggle;
    TextView txtTime;
    private NotificationManager mNotificationManager;
    SimpleAnalogClock clock;
    CheckBox chkSun,chkMon,chkTue,chkWed,chkThu,chkFri,chkSat;
    AlarmManager alarmManager;
    /**
     * Built once in onCreate and shared by turnAlarmOn and turnAlarmOff; the cancel only matches
     * the scheduled alarm because both use this same object.
     */
    PendingIntent notifyPendingIntent;

    public final long INTERVAL_ONE_MINUTE = 60 * 1000L;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, passed as the repeat interval of the daily alarm.
     */
    public final long INTERVAL_ONE_DAY = 24 * 60 * 60 * 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reminder);
        /*---- custom action bar ---- */
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Let the window draw the system bar backgrounds.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Draw status bar translucent.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Make status bar fully transparent.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getSupportActionBar().setTitle("Prayer Reminder");
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(android.R.style.TextAppearance_Medium);

        // The clock must be bound here, before initComponents, because initComponents calls
        // clock.setTime on it.
        clock = findViewById(R.id.clock);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initComponents();
        Intent notifyIntent = new Intent(this, DailyAlarmReceiver.class);
        // Runs before any listener is attached, so setChecked here only restores the UI and
        // neither reschedules the alarm nor writes the preferences again.
        setDefaultValues();
        // Create the PendingIntent
        notifyPendingIntent = PendingIntent.getBroadcast(
                this,
                ReminderFuncs.NOTIFICATION_ID,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The PendingIntent above has the same receiver and request code every time, so the
        // later cancel() matches the alarm set by setInexactRepeating().
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        setClickListeners();

        // The alarm is scheduled or cancelled first, then the new on/off state is saved; both also
        // run when code calls setChecked with a changed value.
        alarmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                setAlarmToggle(isChecked);
                ReminderFuncs.setSPIsReminderSet(PrayerReminderActivity.this, isChecked);
            }
        });

        // Asks ReminderFuncs to set up the notification channel each time the screen is created.
        ReminderFuncs.createNotificationChannel(mNotificationManager);
        setCheckChangeListeners();


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar up arrow behave exactly like the back key.
        onBackPressed();
        return true;
    }

    /**
     * The button, the time text and the clock face all open the same time picker.
     */
    private void setClickListeners() {
        MaterialButton btnSetTime = findViewById(R.id.btnSelectTime);
        btnSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePickerDialog();
            }
        });
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePickerDialog();
            }
        });
        clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePickerDialog();
            }
        });
    }

    /**
     * The picker starts at the saved time in 12-hour mode, and the chosen time comes back through
     * this activity's onTimeSet.
     */
    private void openTimePickerDialog() {
        int defaultHr=ReminderFuncs.getSPReminderHourOfDay(this);
        int defaultMin=ReminderFuncs.getSPReminderMinute(this);
        TimePickerDialog timePickerDialog=new TimePickerDialog(PrayerReminderActivity.this, PrayerReminderActivity.this,defaultHr,
                defaultMin, false);

        timePickerDialog.show();
    }


    private void initComponents() {
        txtTime = findViewById(R.id.txtTime);
        alarmToggle = findViewById(R.id.switchReminder);
        chkSun= findViewById(R.id.chkSun);
        chkMon= findViewById(R.id.chkMon);
        chkTue= findViewById(R.id.chkTue);
        chkWed= findViewById(R.id.chkWed);
        chkThu= findViewById(R.id.chkThu);
        chkFri= findViewById(R.id.chkFri);
        chkSat= findViewById(R.id.chkSat);
        int default_hr=ReminderFuncs.getSPReminderHourOfDay(this);
        int default_minute=ReminderFuncs.getSPReminderMinute(this);
        // The clock always shows the saved time, even while the reminder is off; only the text
        // below switches to "ALARM OFF".
        clock.setTime(default_hr,default_minute,0);
        if (!ReminderFuncs.getSPIsReminderSet(this))
            txtTime.setText("ALARM OFF");
        else
            setTimeText(default_hr,default_minute);
    }

    /**
     * The day boxes are restored only when a reminder is set; when it is off they keep their
     * layout defaults.
     */
    private void setDefaultValues() {
        if (!ReminderFuncs.getSPIsReminderSet(this)) {
            alarmToggle.setChecked(false);
        } else {
            alarmToggle.setChecked(true);
            if (ReminderFuncs.getSPReminderDay(this,ReminderFuncs.STR_SUN))
                chkSun.setChecked(true);
            if (ReminderFuncs.getSPReminderDay(this,ReminderFuncs.STR_MON))
                chkMon.setChecked(true);
            if (ReminderFuncs.getSPReminderDay(this,ReminderFuncs.STR_TUE))
                chkTue.setChecked(true);
            if (ReminderFuncs.getSPReminderDay(this,ReminderFuncs.STR_WED))
                chkWed.setChecked(true);
            if (ReminderFuncs.getSPReminderDay(this,ReminderFuncs.STR_THU))
                chkThu.setChecked(true);
            if (ReminderFuncs.getSPReminderDay(this,ReminderFuncs.STR_FRI))
                chkFri.setChecked(true);
            if (ReminderFuncs.getSPReminderDay(this,ReminderFuncs.STR_SAT))
                chkSat.setChecked(true);
        }
    }
    /**
     * Ticking a day while the switch is off turns the switch on, which fires its listener and
     * schedules the alarm. In every other case the switch goes off once all seven boxes are clear.
     * For example, unchecking Friday when it was the only ticked day clears the switch and cancels
     * the alarm.
     */
    private void setToggleReminderOn(Boolean isChecked){
        if (isChecked && !alarmToggle.isChecked()) {
            alarmToggle.setChecked(true);
        } else {
            // Turn the reminder off once no day is left checked
            if (!chkSun.isChecked())
                if (!chkMon.isChecked())
                    if (!chkTue.isChecked())
                        if (!chkWed.isChecked())
                            if (!chkThu.isChecked())
                                if (!chkFri.isChecked())
                                    if (!chkSat.isChecked())
                                    {
                                        alarmToggle.setChecked(false);
                                    }
        }
    }
    /**
     * Each day listener first updates the switch and then stores that day's flag under its own
     * key.
     */
    private void setCheckChangeListeners(){
        chkSun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleReminderOn(isChecked);
                ReminderFuncs.setSPReminderDay(PrayerReminderActivity.this,ReminderFuncs.STR_SUN,isChecked);
            }
        });

        chkMon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleReminderOn(isChecked);
                ReminderFuncs.setSPReminderDay(PrayerReminderActivity.this,ReminderFuncs.STR_MON,isChecked);
            }
        });
        chkTue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleReminderOn(isChecked);
                ReminderFuncs.setSPReminderDay(PrayerReminderActivity.this,ReminderFuncs.STR_TUE,isChecked);
            }
        });
        chkWed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleReminderOn(isChecked);
                ReminderFuncs.setSPReminderDay(PrayerReminderActivity.this,ReminderFuncs.STR_WED,isChecked);
            }
        });
        chkThu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleReminderOn(isChecked);
                ReminderFuncs.setSPReminderDay(PrayerReminderActivity.this,ReminderFuncs.STR_THU,isChecked);
            }
        });
        chkFri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleReminderOn(isChecked);
                ReminderFuncs.setSPReminderDay(PrayerReminderActivity.this,ReminderFuncs.STR_FRI,isChecked);
            }
        });
        chkSat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleReminderOn(isChecked);
                ReminderFuncs.setSPReminderDay(PrayerReminderActivity.this,ReminderFuncs.STR_SAT,isChecked);
            }
        });

    }


    /**
     * The on path schedules the alarm and shows the saved time. The off path cancels the alarm,
     * then unchecks every day, and each day listener stores false. A toast reports the result
     * either way.
     */
    private void setAlarmToggle(Boolean isChecked) {
        String toastMessage;
        if (isChecked) {
            toastMessage = turnAlarmOn();
            int hour=ReminderFuncs.getSPReminderHourOfDay(this);
            int minute=ReminderFuncs.getSPReminderMinute(this);
            setTimeText(hour,minute);
        } else {
            toastMessage = turnAlarmOff();
            // Unchecking the last day calls alarmToggle.setChecked(false) while the switch is
            // already off, and CompoundButton does not notify on an unchanged value, so this does
            // not loop.
            checkAll(false);
            txtTime.setText("REMINDER OFF");
        }
        // Show a toast to describe the action
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    private String turnAlarmOff() {
        // Also removes any of this app's notifications already on screen.
        mNotificationManager.cancelAll();
        if (alarmManager != null) {
            alarmManager.cancel(notifyPendingIntent);
        }
        // A disabled component no longer receives broadcasts, so MyBootReceiver stays silent after
        // a reboot. DONT_KILL_APP keeps the running process alive.
        ComponentName receiver = new ComponentName(this, MyBootReceiver.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);


        return "Alarm Off";
    }


    /**
     * The first trigger is today at the saved hour and minute with seconds zeroed, moved one day
     * ahead if that moment has already passed. For example, at 21:30 with 06:15 saved, the first
     * trigger is 06:15 tomorrow. Inexact repeating lets the system shift each delivery.
     */
    private String turnAlarmOn() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, ReminderFuncs.getSPReminderHourOfDay(this));
        calendar.set(Calendar.MINUTE, ReminderFuncs.getSPReminderMinute(this));
        calendar.set(Calendar.SECOND, 0);
        // If the Calendar time is before current time, add one day
        if (calendar.before(Calendar.getInstance())) {
            // Adding 24 to HOUR_OF_DAY rolls the date over, so month and year ends are handled by
            // Calendar.
            calendar.add(Calendar.HOUR_OF_DAY, 24);

        }
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    INTERVAL_ONE_DAY,
                    notifyPendingIntent);
        }
        ComponentName receiver = new ComponentName(this, MyBootReceiver.class);
        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        // Ticks every day. Each box fires its listener, which stores true and, with the switch
        // already on, changes nothing else.
        checkAll(true);
        return "Alarm On";
    }
    /**
     * Each box whose state actually changes fires its listener, which writes that day's flag.
     */
    private void checkAll(Boolean isChecked){
        chkSun.setChecked(isChecked);
        chkMon.setChecked(isChecked);
        chkTue.setChecked(isChecked);
        chkWed.setChecked(isChecked);
        chkThu.setChecked(isChecked);
        chkFri.setChecked(isChecked);
        chkSat.setChecked(isChecked);
    }

    /**
     * The old alarm is cancelled before the new time is applied. If the switch is off, turning it
     * on fires its listener, which schedules the alarm and saves the state. If the switch is
     * already on, setChecked(true) would not notify, so setAlarmToggle is called directly to
     * reschedule at the new time.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        clock.setTime(hourOfDay,minute,0);
        ReminderFuncs.setSPReminderHourOfDay(this,hourOfDay);
        ReminderFuncs.setSPReminderMinute(this,minute);
        turnAlarmOff();
        if (!alarmToggle.isChecked()) {
            alarmToggle.setChecked(true);
        } else {
            setAlarmToggle(true);
        }
        setTimeText(hourOfDay, minute);
    }
    /**
     * Converts a 24-hour time to 12-hour text with two-digit fields: 0:05 gives "12:05 AM", 9:30
     * gives "09:30 AM", 12:00 gives "12:00 PM", and 18:07 gives "06:07 PM".
     */
    private void setTimeText(int hourOfDay,int minute){
        if (hourOfDay < 12) {
            if (hourOfDay == 0)
                txtTime.setText("12:" + String.format("%02d", minute) + " AM");
            else
                txtTime.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " AM");
        } else {
            if (hourOfDay == 12)
                txtTime.setText("12:" + String.format("%02d", minute) + " PM");
            else
                txtTime.setText(String.format("%02d", hourOfDay % 12) + ":" + String.format("%02d", minute) + " PM");
        }

    }

}
