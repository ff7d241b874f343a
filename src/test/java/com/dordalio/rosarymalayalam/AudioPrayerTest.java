/*
 * Drives the audio prayer screens against a real MusicService, checking the media session state,
 * the on-screen controls, the hand-off to the completion screen and the playback notification.
 * Before each test every ShadowMediaPlayer track is given a length of 60 s and a MusicService is
 * created. Its browser binder is registered so that any screen binding to MusicService reaches
 * this instance, while the MediaHost shadows in @Config carry the screens' controller calls to
 * that service's session. Tests click the screen's buttons, advance the main looper with idle, and
 * read state back through the service's own session controller.
 */
package com.dordalio.rosarymalayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import org.robolectric.RuntimeEnvironment;

import com.dordalio.rosarymalayalam.audioservice.MediaSeekBar;
import com.dordalio.rosarymalayalam.audioservice.MusicService;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaHost.HostSession.class, MediaHost.HostController.class, MediaHost.HostTransportControls.class})
public class AudioPrayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;

    @Before
    public void bindService() {
        // Set before the service is built and before any track is prepared, because the provider
        // supplies each data source's duration when it is set.
        setTrackLength(60_000);
        service = Robolectric.buildService(MusicService.class).create().get();
        // Every bind request for MusicService now receives this service's binder, so the screen
        // under test and the assertions see the same session.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    private static void setTrackLength(int ms) {
        // MediaInfo takes a duration and a preparation delay: every data source gets the given
        // length and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock, running delayed posts such as seek-bar updates and
        // track completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // 100 ms lets the service connection and queue setup run before the test clicks anything.
        idle(100);
        return activity;
    }

    private MediaControllerCompat session() {
        // Reads the service's private mSession so assertions see what the service itself publishes
        // rather than what a screen's controller caches.
        MediaSessionCompat session = ReflectionHelpers.getField(service, "mSession");
        return session.getController();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity) {
        // Compares the resource id the play button's drawable was created from, which switches
        // between the play and pause icons.
        return shadowOf(((ImageButton) activity.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void audioScreenQueuesItsLibraryAndPlaysThroughTheControls() {
        JoyAudioActivity activity = open(JoyAudioActivity.class);
        // The joyful screen queues 85 items, and nothing plays until the play button is clicked.
        assertEquals(85, session().getQueue().size());
        assertEquals(R.drawable.ic_play_circle, icon(activity));

        activity.findViewById(R.id.btnPlay).performClick();
        idle(100);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().getPlaybackState().getState());
        assertEquals(R.drawable.ic_pause_circle, icon(activity));
        assertEquals(app.getString(R.string.title1_intro), text(activity, R.id.song_title));
        assertEquals(app.getString(R.string.desc1_intro), text(activity, R.id.song_artist));
        MediaSeekBar seekBar = activity.findViewById(R.id.seekbar_audio);
        assertEquals(12_000, seekBar.getMax());
        idle(3000);
        // After 3000 ms of looper time the bar sits within 200 of 3000, so it tracks playback time
        // in milliseconds.
        assertEquals(3000, seekBar.getProgress(), 200);
        // The bar's private listener is fetched so the test can replay a drag; the seek is sent
        // when tracking stops.
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(seekBar, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(6000);
        drag.onStopTrackingTouch(seekBar);
        idle(100);
        // The session position follows the drag to 6000, within 200 ms.
        assertEquals(6000, session().getPlaybackState().getPosition(), 200);

        activity.findViewById(R.id.btnNext).performClick();
        idle(100);
        assertEquals(app.getString(R.string.title2_intro), text(activity, R.id.song_title));
        activity.findViewById(R.id.btnPrevious).performClick();
        idle(100);
        assertEquals(app.getString(R.string.title1_intro), text(activity, R.id.song_title));

        // 2000 ms of playback before the pause gives the resume check below a position to compare
        // against.
        idle(2000);
        activity.findViewById(R.id.btnPlay).performClick();
        idle(100);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().getPlaybackState().getState());
        assertEquals(R.drawable.ic_play_circle, icon(activity));
        activity.findViewById(R.id.btnPlay).performClick();
        idle(100);
        // Play after pause resumes the track where it stopped.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().getPlaybackState().getState());
        assertTrue(session().getPlaybackState().getPosition() >= 2000);
    }

    @Test
    public void eachScreenQueuesItsOwnLibrary() {
        // Each call rebinds a new service, so the size read comes from the session of the screen
        // just opened.
        assertEquals(74, queueOf(KarunaAudioActivity.class));
        assertEquals(3, queueOf(LitanyActivity.class));
    }

    private int queueOf(Class<? extends Activity> screen) {
        // Calling bindService again creates a fresh MusicService and replaces the binder
        // registered for the component, so session() reads the newest service.
        bindService();
        open(screen);
        return session().getQueue().size();
    }

    @Test
    public void controlsAndBackBeforeTheServiceConnectsDoNoHarm() {
        // Binding to MusicService now fails, so the screen never gets a controller; the clicks
        // below must change nothing and leave the play icon.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        LuminousAudioActivity activity = Robolectric.buildActivity(LuminousAudioActivity.class).setup().get();
        activity.findViewById(R.id.btnPlay).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        activity.findViewById(R.id.btnPrevious).performClick();
        idle(100);
        assertEquals(R.drawable.ic_play_circle, icon(activity));

        KarunaAudioActivity mercy = Robolectric.buildActivity(KarunaAudioActivity.class).setup().get();
        // Back with no connection still finishes the screen.
        mercy.onBackPressed();
        assertTrue(mercy.isFinishing());
    }

    @Test
    public void playingToTheLastTrackEndOpensTheCompletionScreen() {
        // With 500 ms tracks the three Litany items take about 1500 ms, well within the ten 300 ms
        // idles below.
        setTrackLength(500);
        LitanyActivity activity = open(LitanyActivity.class);
        activity.findViewById(R.id.btnPlay).performClick();
        for (int i = 0; i < 10; i++) {
            idle(300);
        }
        // Reaching the end of the last track sets the stored audio-completion flag, stops the
        // session, starts PrayerCompletionActivity and finishes the screen.
        assertTrue(Funcs.getSPIsCompletedAudio(app));
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session().getPlaybackState().getState());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrayerCompletionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhilePlayingPausesAndExitLeavesWithoutCompletion() {
        GloryAudioActivity activity = open(GloryAudioActivity.class);
        activity.findViewById(R.id.btnPlay).performClick();
        idle(100);
        // Back while playing first pauses and asks for confirmation in an alert dialog.
        activity.onBackPressed();
        idle(100);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().getPlaybackState().getState());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to stop prayer?", shadowOf(dialog).getTitle().toString());

        // Confirming stops playback and finishes without starting the completion screen, unlike
        // playing through to the end.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session().getPlaybackState().getState());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serviceShowsItsNotificationWhilePlaying() {
        SorrowfulAudioActivity activity = open(SorrowfulAudioActivity.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.findViewById(R.id.btnPlay).performClick();
        idle(100);
        // 412 is the id the service posts its playback notification under; its title is the first
        // track's title.
        assertNotNull(shadowOf(notifications).getNotification(412));
        assertEquals(app.getString(R.string.title1_intro),
                shadowOf(shadowOf(notifications).getNotification(412)).getContentTitle().toString());

        activity.onBackPressed();
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // After back and confirm, the service no longer has a foreground notification attached.
        assertFalse(shadowOf(service).isLastForegroundNotificationAttached());
    }
}
