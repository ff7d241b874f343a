package com.dordalio.rosarymalayalam;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dordalio.rosarymalayalam.fragments.HomeFragment;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

/**
 * Home screen: shows HomeFragment in container_settings, and its options menu leads to the
 * settings, reminder and upgrade screens and to the share, rate and feedback dialogs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_completion);
        // SplashActivity waits on request 1 and finishes itself on result 2, so leaving the home
        // screen does not fall back onto the splash.
        setResult(2);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_settings, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                AdUtils.openActivityWithAd(this, new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_reminder:
                AdUtils.openActivityWithAd(this, new Intent(this, PrayerReminderActivity.class));
                return true;
            case R.id.action_adfree:
                AdUtils.openActivityWithAd(this, new Intent(this, UpgradePremiumActivity.class));
                return true;
            case R.id.action_share:
                Funcs.showSharingDialog(this, getString(R.string.share_title), getString(R.string.share_message));
                return true;
            case R.id.action_rate:
                Funcs.showRatingDialog(this, getString(R.string.rate_title), getString(R.string.rate_message));
                return true;
            case R.id.action_feedback:
                Funcs.showFeedbackDialog(this, getString(R.string.feedback_title), getString(R.string.feedback_message));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
