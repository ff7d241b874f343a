/*
 * Walks the app's entry and home flows: splash through the ad gate to MainActivity, the seven home
 * rows and their bottom sheet, the options menu, the completion screen's buttons and the settings
 * screen. Today's mystery is looked up in three tables indexed by Calendar.DAY_OF_WEEK, so the
 * assertions hold on whichever weekday the tests run. Each test builds a fresh activity, clicks,
 * and compares the next started screen.
 */
package com.dordalio.rosarymalayalam;

import static com.dordalio.rosarymalayalam.TestSupport.idle;
import static com.dordalio.rosarymalayalam.TestSupport.row;
import static com.dordalio.rosarymalayalam.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /** The set of each weekday, Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    private static final String[] SET_OF_DAY = {null, "Glorious Mysteries", "Joyful Mysteries",
            "Sorrowful Mysteries", "Glorious Mysteries", "Luminous Mysteries", "Sorrowful Mysteries",
            "Joyful Mysteries"};
    /**
     * TEXT_OF_DAY and AUDIO_OF_DAY use the same indexing; index 0 is null because DAY_OF_WEEK
     * never returns 0.
     */
    private static final Class<?>[] TEXT_OF_DAY = {null, GloryTextActivity.class, JoyTextActivity.class,
            SorrowTextActivity.class, GloryTextActivity.class, LuminousTextActivity.class,
            SorrowTextActivity.class, JoyTextActivity.class};
    private static final Class<?>[] AUDIO_OF_DAY = {null, GloryAudioActivity.class, JoyAudioActivity.class,
            SorrowfulAudioActivity.class, GloryAudioActivity.class, LuminousAudioActivity.class,
            SorrowfulAudioActivity.class, JoyAudioActivity.class};

    /**
     * Used as the index into the day tables: a Friday (6) expects SorrowTextActivity and
     * SorrowfulAudioActivity.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

    @Before
    public void resetAds() {
        // The ad gate's state is static, so it is reset before each test.
        TestSupport.resetAdGate();
    }

    private static RecyclerView homeList(MainActivity main) {
        return main.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void splashReachesHomeThroughTheAdGate() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idles through the splash wait plus the 2500 ms pause the ad gate holds before it starts
        // the AdActivity.
        idle(4000 + 2500);
        Intent ad = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());

        Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
        // Home is started for a result with request code 1, so the splash is told when home
        // finishes.
        ShadowActivity.IntentForResult home = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), home.intent.getComponent().getClassName());
        assertEquals(1, home.requestCode);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home.intent).setup().get();
        // Seven rows, and the first one is titled for today and labels its audio button with
        // today's set.
        assertEquals(7, homeList(main).getAdapter().getItemCount());
        View first = row(homeList(main), 0);
        assertEquals("Today's Mystery", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(SET_OF_DAY[today] + " - Audio", ((Button) first.findViewById(R.id.btnAudioPrayer)).getText().toString());

        main.finish();
        // Feeding home's result back to the splash makes it finish.
        shadowOf(splash.get()).receiveResult(home.intent, shadowOf(main).getResultCode(), null);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void homeRowsAndTheirBottomSheetOpenTheirScreens() {
        // Row 0 follows today's set; rows 1 to 6 open fixed screens.
        Class<?>[] text = {TEXT_OF_DAY[today], JoyTextActivity.class, SorrowTextActivity.class,
                GloryTextActivity.class, LuminousTextActivity.class, LitanyActivity.class, KarunaTextActivity.class};
        Class<?>[] audio = {AUDIO_OF_DAY[today], JoyAudioActivity.class, SorrowfulAudioActivity.class,
                GloryAudioActivity.class, LuminousAudioActivity.class, LitanySongActivity.class, KarunaAudioActivity.class};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 7; i++) {
            View row = row(homeList(main), i);
            row.findViewById(R.id.btnTextPrayer).performClick();
            assertEquals("row " + i, text[i].getName(), startedClass(main));
            row.findViewById(R.id.btnAudioPrayer).performClick();
            assertEquals("row " + i, audio[i].getName(), startedClass(main));
        }

        // Tapping row 5 opens a bottom sheet whose audio button offers the litany song and
        // dismisses the sheet when used.
        row(homeList(main), 5).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Button song = sheet.findViewById(R.id.btnAudioPrayer);
        assertEquals("Litany - SONG", song.getText().toString());
        song.performClick();
        assertEquals(LitanySongActivity.class.getName(), startedClass(main));
        assertFalse(sheet.isShowing());

        // Row 0's sheet title starts with today's set name, and its text button opens today's text
        // screen.
        row(homeList(main), 0).performClick();
        sheet = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.txtTitle)).getText().toString().startsWith(SET_OF_DAY[today]));
        sheet.findViewById(R.id.btnTextPrayer).performClick();
        assertEquals(TEXT_OF_DAY[today].getName(), startedClass(main));
    }

    @Test
    public void menuOpensEachScreenAndDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), startedClass(main));
        shadowOf(main).clickMenuItem(R.id.action_reminder);
        assertEquals(PrayerReminderActivity.class.getName(), startedClass(main));
        shadowOf(main).clickMenuItem(R.id.action_adfree);
        assertEquals(UpgradePremiumActivity.class.getName(), startedClass(main));

        shadowOf(main).clickMenuItem(R.id.action_share);
        // Share, rate and feedback each ask for confirmation before starting anything.
        confirmLatestDialog();
        assertEquals(Intent.ACTION_CHOOSER, startedClass(main));
        shadowOf(main).clickMenuItem(R.id.action_rate);
        confirmLatestDialog();
        assertEquals("market://details?id=com.dordalio.rosarymalayalam",
                shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        confirmLatestDialog();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs work posted by the click so the started activity is recorded before it is
        // checked.
        idle(0);
    }

    @Test
    public void completionScreenButtonsAct() {
        PrayerCompletionActivity done = Robolectric.buildActivity(PrayerCompletionActivity.class).setup().get();
        done.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, startedClass(done));
        done.findViewById(R.id.btnRate).performClick();
        assertEquals(Intent.ACTION_VIEW, startedClass(done));
        done.findViewById(R.id.btnFeedback).performClick();
        assertEquals(Intent.ACTION_SEND, startedClass(done));
        done.findViewById(R.id.btnFinish).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void settingsStoreTheFontSizeAndShowTheVersion() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(((TextView) settings.get().findViewById(R.id.app_version)).getText().toString().endsWith("Version 8.1.2"));
        ((SeekBar) settings.get().findViewById(R.id.fontSizeSeekBar)).setProgress(35);
        settings.pause();
        // The stored value is read after pause(); a progress of 35 ends up stored as 23, so the
        // font size is not the raw progress.
        assertEquals(23, PreferenceManager.getDefaultSharedPreferences(settings.get()).getInt("fontSize", 0));
    }
}
