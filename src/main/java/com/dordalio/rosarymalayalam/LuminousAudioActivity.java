/*
 * Plays the luminous mysteries as audio through a media browser connection to MusicService,
 * showing the current track's title, artist and picture and offering previous, play/pause and next
 * buttons. onCreate builds the MusicLibraryLuminous playlist and registers the helper and
 * listener, and onStart and onStop start and stop the helper with the activity. When the browser
 * loads its children, an empty session queue is filled with them. If the queue was filled before
 * and the saved completed-audio flag is set, the prayer completion screen opens instead.
 * Playback-state callbacks keep mIsPlaying and the play icon in step. A stop that is not caused by
 * leaving also moves on to the completion screen when that flag is set.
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
import androidx.appcompat.app.AppCompatActivity;

import com.dordalio.rosarymalayalam.audioservice.MediaBrowserHelper;
import com.dordalio.rosarymalayalam.audioservice.MediaSeekBar;
import com.dordalio.rosarymalayalam.audioservice.MusicLibraryLuminous;
import com.dordalio.rosarymalayalam.audioservice.MusicService;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.Calendar;
import java.util.List;

public class LuminousAudioActivity extends AppCompatActivity {

    private TextView mTitleTextView;
    private TextView mArtistTextView;
    private ImageView mAlbumArt;
    private MediaSeekBar mSeekBarAudio;
    private MediaBrowserHelper mMediaBrowserHelper;
    /**
     * True only while the last reported playback state was STATE_PLAYING; the play button and the
     * back press both decide between pause and play from it.
     */
    private boolean mIsPlaying;
    ImageButton btnPlay ;

    /**
     * Set true when the user chooses to leave, so the STOPPED branch of onPlaybackStateChanged
     * does not treat that stop as the end of the prayer; the dialog's Continue button clears it
     * again.
     */
    Boolean isBackNavigate = false ;
    Boolean isAudioCompletedOnce = false   ;
    /**
     * Becomes true the first time onChildrenLoaded fills the queue; a later load that finds the
     * queue empty with the completed flag saved then opens the completion screen instead of
     * queuing again.
     */
    Boolean isPlaylistInitialized = false   ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joy_audio);
        isBackNavigate = false;

        mTitleTextView = findViewById(R.id.song_title);
        mArtistTextView = findViewById(R.id.song_artist);
        mAlbumArt = findViewById(R.id.album_art);
        mSeekBarAudio = findViewById(R.id.seekbar_audio);


         btnPlay = findViewById(R.id.btnPlay);
        findViewById(R.id.btnPrevious).setOnClickListener(new ClickListener());
        btnPlay.setOnClickListener(new ClickListener());
        findViewById(R.id.btnNext).setOnClickListener(new ClickListener());

        // Stores 4 in the shared Funcs state, which onMetadataChanged compares when picking album
        // art; the saved completed flag is reset so a true left over from earlier cannot send this
        // visit straight to the completion screen.
        Funcs.setAudioMysteryPos(4);
        Funcs.setSPIsCompletedAudio(false, getApplicationContext());


        MusicLibraryLuminous.initPlaylist(this);
        Log.d("========", "==========MusicLibrary.initPlaylist");
        mMediaBrowserHelper = new MediaBrowserConnection(this);
        mMediaBrowserHelper.registerCallback(new MediaBrowserListener());

        getSupportActionBar().setTitle("Luminous Mysteries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Start of the visit, read by both exit paths to decide whether leaving goes through
        // AdUtils.finishActivityAfterAd.
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    long startTime = 0;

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
        // The seek bar drops the controller it was given in onConnected before the helper's own
        // onStop runs.
        mSeekBarAudio.disconnectController();
        mMediaBrowserHelper.onStop();

    }

    @Override
    public void onBackPressed() {

        Log.d("======", "==========isBackNavigate" );
        // While audio plays, a back press only pauses and asks; stopping and leaving happen in the
        // dialog's Exit Prayer button, and Continue leaves playback paused.
        if (mIsPlaying) {
            mMediaBrowserHelper.getTransportControls().pause();
            showQuitAudioDialog();
        }  else {



            // Not playing here, and the transport controls can still be null if the browser has
            // not connected, hence the check before stop().
            if (mMediaBrowserHelper.getTransportControls() != null) {
                mMediaBrowserHelper.getTransportControls().stop();
            }
            // Marks the stop as a user exit so onPlaybackStateChanged skips the completion path
            // for it.
            isBackNavigate = true  ;

            long endTime = Calendar.getInstance().getTimeInMillis() ;

            // Example: leaving 90 s after onCreate gives 90000 ms, not over 120000, so the normal
            // back runs; after 150 s the AdUtils path is taken. A startTime of 0 always takes the
            // normal back.
            if (startTime != 0 && (endTime - startTime) > (120 * 1000)) {
                AdUtils.finishActivityAfterAd(LuminousAudioActivity.this);
            } else {
                super.onBackPressed();
            }

        }
    }

    private void showQuitAudioDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(LuminousAudioActivity.this);
        adb.setTitle("Do you want to stop prayer?");
        adb.setIcon(R.mipmap.ic_launcher);
        adb.setPositiveButton("Exit Prayer", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mMediaBrowserHelper.getTransportControls().stop();
                isBackNavigate = true;

                long endTime = Calendar.getInstance().getTimeInMillis();

                // Same two-minute rule as onBackPressed, but the short case closes the screen with
                // finish().
                if (startTime != 0 && ( endTime - startTime) > (120 * 1000)) {
                    AdUtils.finishActivityAfterAd(LuminousAudioActivity.this);
                } else
                    finish();
            }
        });
        adb.setNegativeButton("Continue", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Playback stays paused from onBackPressed; clearing the flag lets a later stop
                // count as completion again.
                isBackNavigate = false  ;

            }
        });
        adb.create().show();


    }


    /**
     * Binds the helper to MusicService and adds this screen's handling of a new connection and of
     * loaded children.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
            mSeekBarAudio.setMediaController(mediaController);
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);
            try {
                final MediaControllerCompat mediaController = getMediaController();


                // A null queue means the session has nothing queued yet.
                if (mediaController.getQueue() == null) {

                    // An empty queue after this screen already queued once, with the completed
                    // flag saved, means the prayer is over: the completion screen opens and this
                    // one closes.
                    if (isPlaylistInitialized && Funcs.getSPIsCompletedAudio(LuminousAudioActivity.this)){


                        Intent i = new Intent(LuminousAudioActivity.this, PrayerCompletionActivity.class);
                        startActivity(i);
                        finish();


                    } else {
                        isPlaylistInitialized = true;
                        // Queue up all media items for this simple sample.
                        Log.d("=======", "=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                            mediaController.addQueueItem(mediaItem.getDescription());
                        }
                    }
                }
                // prepare() runs in every branch, including right after queuing; any exception
                // raised here is only printed.
                mediaController.getTransportControls().prepare();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private class MediaBrowserListener extends MediaControllerCompat.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            // A null state counts as not playing, so the button then shows the play icon.
            mIsPlaying = playbackState != null &&
                    playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;

            if(mIsPlaying){
                btnPlay.setImageResource(R.drawable.ic_pause_circle);
            } else {
                btnPlay.setImageResource(R.drawable.ic_play_circle);
            }


            if (playbackState != null) {
                Log.d("=====", "=========onPlaybackStateChanged>> state:" + playbackState.getState());
                // A stop while the activity is finishing or the user is leaving is ignored; any
                // other stop opens the completion screen only when the completed flag has been
                // saved.
                if (playbackState.getState() == PlaybackStateCompat.STATE_STOPPED) {

                    if (!isFinishing() && !isBackNavigate ){
                        Log.d("======", "==========isAudioCompletedOnce" );
                        isAudioCompletedOnce = true ;

                        if(Funcs.getSPIsCompletedAudio(LuminousAudioActivity.this)){

                            Intent i = new Intent(LuminousAudioActivity.this, PrayerCompletionActivity.class);
                            startActivity(i);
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

            // The Meera font is loaded from assets again on each metadata change.
            Typeface myFont = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");

            // Text size is the saved fontSize preference (default 20) plus 2 sp: with the default,
            // title and artist both show at 22 sp.
            int fontSize = PreferenceManager.getDefaultSharedPreferences(LuminousAudioActivity.this).getInt("fontSize", 20);

            mTitleTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            mTitleTextView.setTypeface(myFont);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
            mArtistTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
            mArtistTextView.setTypeface(myFont);
            mArtistTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);

            // The picture comes from MusicLibraryLuminous, looked up by the track's media id.
            Bitmap bm = null;
            if (Funcs.getAudioMysteryPos() == 4) {
                bm = MusicLibraryLuminous.getAlbumBitmap(LuminousAudioActivity.this, mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            } else {
                bm = MusicLibraryLuminous.getAlbumBitmap(LuminousAudioActivity.this, mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }
            mAlbumArt.setImageBitmap(bm);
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

                    // The tap toggles based on mIsPlaying; the icon itself changes only when the
                    // resulting playback state arrives in onPlaybackStateChanged.
                    if (mIsPlaying) {
                        mMediaBrowserHelper.getTransportControls().pause();
                    } else {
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
