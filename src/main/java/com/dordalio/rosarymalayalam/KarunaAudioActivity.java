/*
 * Plays the mercy rosary audio through a MediaBrowserHelper bound to MusicService, showing title,
 * artist, album art and a seek bar, and opens PrayerCompletionActivity once the prayer has been
 * completed. onCreate builds the playlist and the helper, and onStart and onStop connect and
 * release it in step with the activity. MediaBrowserConnection fills the session queue from the
 * loaded children and prepares playback, while MediaBrowserListener keeps mIsPlaying and the play
 * icon in line with the session state. That shared flag decides what the play button and back
 * navigation do, and isBackNavigate tells a stop the user asked for apart from playback running
 * out. Leaving more than two minutes after onCreate finishes the activity through an ad.
 */
package com.dordalio.rosarymalayalam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dordalio.rosarymalayalam.audioservice.MediaBrowserHelper;
import com.dordalio.rosarymalayalam.audioservice.MediaSeekBar;
import com.dordalio.rosarymalayalam.audioservice.MusicLibraryMercy;
import com.dordalio.rosarymalayalam.audioservice.MusicService;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.Calendar;
import java.util.List;

public class KarunaAudioActivity extends AppCompatActivity {

    private TextView mTitleTextView;
    private TextView mArtistTextView;
    private ImageView mAlbumArt;
    private MediaSeekBar mSeekBarAudio;
    ImageButton btnPlay;
    /**
     * Written only by onPlaybackStateChanged from the last reported session state; the play button
     * and onBackPressed read it to choose between pause and play or stop.
     */
    private boolean mIsPlaying;

    // Fields
    private MediaBrowserHelper mMediaBrowserHelper;
    /**
     * isBackNavigate is set true just before a user-chosen stop so the listener's STOPPED branch
     * does not open the completion screen; isPlaylistInitialized records that the queue was filled
     * once, so a later empty queue plus the completion flag means the prayer has ended.
     */
    Boolean isBackNavigate=false, isAudioCompletedOnce=false, isPlaylistInitialized=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joy_audio);

        isBackNavigate=false;

        mTitleTextView = findViewById(R.id.song_title);
        mArtistTextView = findViewById(R.id.song_artist);
        mAlbumArt = findViewById(R.id.album_art);
        mSeekBarAudio = findViewById(R.id.seekbar_audio);
        btnPlay = findViewById(R.id.btnPlay);

        ClickListener listener = new ClickListener();
        findViewById(R.id.btnPrevious).setOnClickListener(listener);
        btnPlay.setOnClickListener(listener);
        findViewById(R.id.btnNext).setOnClickListener(listener);

        Funcs.setAudioMysteryPos(7);//7th Audio Pos
        // The completion flag is cleared before anything can read it, so the completion checks in
        // onChildrenLoaded and on STOPPED stay off until something sets it true again.
        Funcs.setSPIsCompletedAudio(false, getApplicationContext());
        MusicLibraryMercy.initPlaylist(KarunaAudioActivity.this);
        Log.d("========", "==========MusicLibrary.initPlaylist");
        // The helper is only built here; it connects in onStart, and the callback is registered
        // first so the first state and metadata updates reach the listener.
        mMediaBrowserHelper = new MediaBrowserConnection(KarunaAudioActivity.this);
        mMediaBrowserHelper.registerCallback(new MediaBrowserListener());

        getSupportActionBar().setTitle("Karunayude Japamala");
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // Creation time in milliseconds, used by the back handling to decide whether to show an
        // ad.
        startTime = Calendar.getInstance().getTimeInMillis();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onStart() {
        Log.d("======", "==========onStart");
        super.onStart();
        mMediaBrowserHelper.onStart();
    }

    @Override
    public void onStop() {
        Log.d("======", "==========onStop");
        super.onStop();
        // The seek bar is detached before the helper stops, so it is not left bound to the
        // controller of a closed connection.
        mSeekBarAudio.disconnectController();
        mMediaBrowserHelper.onStop();
    }

    public void onBackPressed() {
        Log.d("======", "==========isBackNavigate");
        // While audio plays, back only pauses and asks for confirmation; when nothing plays it
        // stops and leaves at once.
        if (mIsPlaying) {
            mMediaBrowserHelper.getTransportControls().pause();
            showQuitAudioDialog();
        } else {
            // Transport controls are null until the browser connects, so the stop is skipped when
            // back is pressed before that.
            if (mMediaBrowserHelper.getTransportControls() != null) {
                mMediaBrowserHelper.getTransportControls().stop();
            }
            isBackNavigate = true;
            long timeNow = Calendar.getInstance().getTimeInMillis();
            // 2*60*1000 is 120000 ms; a back press 150000 ms after onCreate goes through the ad,
            // one at 90000 ms finishes normally, and startTime of 0 means no start was recorded.
            if(startTime != 0 && (timeNow - startTime > 2*60*1000)){//if more than 2 mins then show ad on back-nav
                AdUtils.finishActivityAfterAd(this);
            }else {
                super.onBackPressed();
            }
        }
    }

    private void showQuitAudioDialog() {

        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setTitle("Do you want to stop prayer?");
        quitDialog.setIcon(R.mipmap.ic_launcher);

        quitDialog.setPositiveButton("Exit Prayer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                mMediaBrowserHelper.getTransportControls().stop();
                // Marks this stop as the user's choice so the resulting STOPPED state is not
                // treated as the prayer ending.
                isBackNavigate = true;
                long timeNow = Calendar.getInstance().getTimeInMillis();
                if(startTime != 0 && (timeNow - startTime > 2*60*1000)){//if more than 2 mins then show ad on back-nav
                    AdUtils.finishActivityAfterAd(KarunaAudioActivity.this);
                }else {
                    finish();
                }

            }
        });

        quitDialog.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Playback stays paused from onBackPressed; the user resumes it with the play
                // button.
                isBackNavigate = false;
            }
        });

        AlertDialog alert = quitDialog.create();
        alert.show();
    }

    /**
     * Customize the connection to our {@link android.support.v4.media.MediaBrowserServiceCompat}
     * and implement our app specific desires.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
            // Binding the seek bar here gives it a controller as soon as the connection exists,
            // matching the disconnect in onStop.
            mSeekBarAudio.setMediaController(mediaController);
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, List<MediaBrowserCompat.MediaItem> children) {

            super.onChildrenLoaded(parentId,children);
            // Any exception from the controller is printed and swallowed, which also skips the
            // prepare call for that load.
            try
            {
                final MediaControllerCompat mediaController = getMediaController();

                // Queue up all media items for this simple sample.
                if(mediaController.getQueue()==null) {
                    // A null queue after the playlist was already queued once, with the completion
                    // flag set, means the prayer finished, so the completion screen opens instead
                    // of queueing again; otherwise every child is queued in the order loaded.
                    if(isPlaylistInitialized && Funcs.getSPIsCompletedAudio(KarunaAudioActivity.this)){
                        startActivity(new Intent(KarunaAudioActivity.this,PrayerCompletionActivity.class));
                        finish();
                    }else {
                        isPlaylistInitialized = true;
                        Log.d("=======", "=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                            mediaController.addQueueItem(mediaItem.getDescription());
                        }
                    }
                }

                // Call prepare now so pressing play just works.
                mediaController.getTransportControls().prepare();

            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }

    /**
     * Implementation of the {@link MediaControllerCompat.Callback} methods we're interested in.
     */
    private class MediaBrowserListener extends MediaControllerCompat.Callback {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            // A null state counts as not playing, so the icon falls back to play.
            mIsPlaying = playbackState != null &&
                    playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
            if(mIsPlaying){
                btnPlay.setImageResource(R.drawable.ic_pause_circle);
            }else {
                btnPlay.setImageResource(R.drawable.ic_play_circle);
            }

            if (playbackState != null) {
                Log.d("=====", "=========onPlaybackStateChanged>> state:" + playbackState.getState());


                // STOPPED while the activity is not finishing and the user did not press back
                // means playback ran out; the completion screen opens only if the completion flag
                // is already set.
                if (playbackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
                    //audio is complete
                    if (!isFinishing() && !isBackNavigate) {
                        Log.d("======", "==========isAudioCompletedOnce");
                        isAudioCompletedOnce=true;
                        if (Funcs.getSPIsCompletedAudio(KarunaAudioActivity.this)){
                            startActivity(new Intent(KarunaAudioActivity.this,PrayerCompletionActivity.class));
                            finish();
                        }
                    }
                }

            }

        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
            if (mediaMetadata == null) {
                return;
            }

            Typeface font = Typeface.createFromAsset(getResources().getAssets(),
                    "meera_regular.ttf");

            // Font size comes from default preferences, 20 when unset, and both texts use it plus
            // 2 sp, for example 22 sp by default.
            int fontSize= PreferenceManager
                    .getDefaultSharedPreferences(KarunaAudioActivity.this)
                    .getInt("fontSize",20);

            mTitleTextView.setText(
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            mTitleTextView.setTypeface(font);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+2);
            mArtistTextView.setText(
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
            mArtistTextView.setTypeface(font);
            mArtistTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+2);
            // Album art is looked up in MusicLibraryMercy by the media id from the new metadata.
            Bitmap bitmap = Funcs.getAudioMysteryPos()==6?
                    MusicLibraryMercy.getAlbumBitmap(KarunaAudioActivity.this,
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)):
                    MusicLibraryMercy.getAlbumBitmap(KarunaAudioActivity.this,
                            mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            mAlbumArt.setImageBitmap(bitmap);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Log.d("======", "==========onSessionDestroyed");
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);
        }
    }

    /**
     * Zero until onCreate records the start time.
     */
    long startTime=0;
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Until the browser connects there are no transport controls, so a tap does nothing.
            if (mMediaBrowserHelper.getTransportControls() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.btnPrevious:
                    mMediaBrowserHelper.getTransportControls().skipToPrevious();
                    break;
                case R.id.btnPlay:
                    // mIsPlaying reflects the last reported state, so the button pauses while
                    // playing and plays otherwise, matching the icon set by the listener.
                    if(mIsPlaying){
                        mMediaBrowserHelper.getTransportControls().pause();

                    }else {
                        mMediaBrowserHelper.getTransportControls().play();
                    }
                    break;
                case R.id.btnNext:
                    mMediaBrowserHelper.getTransportControls().skipToNext();
                    break;
            }
        }
    }
}
