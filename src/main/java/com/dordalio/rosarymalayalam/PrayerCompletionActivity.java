/*
 * Shows the end-of-prayer screen by placing a PrayerEndFragment into container_settings of the
 * same layout MainActivity uses for its home fragment.
 */
package com.dordalio.rosarymalayalam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dordalio.rosarymalayalam.fragments.PrayerEndFragment;

/**
 * Opened by the audio screens when a prayer ends; hosts PrayerEndFragment in container_settings.
 */
public class PrayerCompletionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_completion);
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // fragment it already holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_settings, new PrayerEndFragment()).commit();
        }
    }
}
