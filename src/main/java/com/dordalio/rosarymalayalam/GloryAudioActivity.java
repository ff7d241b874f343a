/*
 * Plays the glorious mysteries audio playlist through MusicService and hands over to
 * PrayerCompletionActivity once the prayer is marked complete. onCreate records mystery position
 * 3, clears the saved completion flag and builds the playlist. It also registers a
 * MediaBrowserHelper subclass whose onChildrenLoaded fills an empty controller queue and prepares
 * playback. A controller callback mirrors the playback state into mIsPlaying and the play button.
 * On a stop that is not caused by leaving, that callback opens the completion screen if the saved
 * flag is set. Leaving while audio plays pauses it and asks for confirmation, and leaving more
 * than two minutes after onCreate finishes through AdUtils.
 */
package com.dordalio.rosarymalayalam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dordalio.rosarymalayalam.audioservice.MusicLibraryGlorious;
import com.dordalio.rosarymalayalam.audioservice.MusicService;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.Calendar;
import java.util.List;

public class GloryAudioActivity extends AppCompatActivity {
    /**
     * Set true once the user chooses to leave, so the stopped-state handler does not open the
     * completion screen. It is reset to false in onCreate and when the dialog's Continue is
     * chosen.
     */
    Boolean isBackNavigate = false;
    /**
     * isPlaylistInitialized records that this activity has already filled the queue. A later empty
     * queue seen together with the saved completion flag is then handled as a finished prayer
     * instead of a first load.
     */
    Boolean isAudioCompletedOnce = false,isPlaylistInitialized=false;
    /**
     * Wall-clock milliseconds at onCreate, used by both exit paths to decide on an ad. For
     * example, leaving 150000 ms later exceeds 120000 and goes through AdUtils.
     */
    long startTime=0;
    // Views
    private TextView mTitleTextView;
    private TextView mArtistTextView;
    private ImageView mAlbumArt;private MediaSeekBar mSeekBarAudio;
    ImageButton btnPlay;
    /**
     * Updated only in onPlaybackStateChanged. It decides whether the play button pauses or plays
     * and whether back shows the quit dialog.
     */
    private boolean mIsPlaying;
    private MediaBrowserHelper mMediaBrowserHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joy_audio);
        isBackNavigate = false;

        // Connect the media player UI
        mTitleTextView = findViewById(R.id.song_title);
        mArtistTextView = findViewById(R.id.song_artist);
        mAlbumArt = findViewById(R.id.album_art);
        mSeekBarAudio = findViewById(R.id.seekbar_audio);
        btnPlay=findViewById(R.id.btnPlay);

        // Attach a listener to each button to control media playback.
        final ClickListener clickListener = new ClickListener();
        findViewById(R.id.btnPrevious).setOnClickListener(clickListener);
        btnPlay.setOnClickListener(clickListener);
        findViewById(R.id.btnNext).setOnClickListener(clickListener);

        // Mystery position 3 is read back in onMetadataChanged. Clearing the completion flag keeps
        // a flag left from an earlier session from sending the user straight to the completion
        // screen.
        Funcs.setAudioMysteryPos(3);
        Funcs.setSPIsCompletedAudio(false,getApplicationContext());
        // Initialize the library and the UI.
        MusicLibraryGlorious.initPlaylist(GloryAudioActivity.this);
        Log.d("========","==========MusicLibrary.initPlaylist");

        // Initialize a new instance of MediaBrowserHelper.  This helper class is
        // an abstraction of the more verbose MediaBrowserCompat API.  It makes
        // connecting to a MediaBrowserService a little easier.
        mMediaBrowserHelper = new MediaBrowserConnection(this);
        mMediaBrowserHelper.registerCallback(new MediaBrowserListener());

        getSupportActionBar().setTitle("Glorious Mysteries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        startTime= Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed so it gets the same pause, dialog and ad
        // handling as the back key.
        onBackPressed();
        return true;
    }

    /**
     * Life cycle methods
     */

    @Override
    public void onStart() {
        Log.d("======","==========onStart");
        super.onStart();
        // Paired with mMediaBrowserHelper.onStop() in onStop.
        mMediaBrowserHelper.onStart();
    }

    @Override
    public void onStop() {
        Log.d("======","==========onStop");
        super.onStop();
        // The seek bar drops its controller before the helper stops; onConnected gives it a
        // controller again on the next connection.
        mSeekBarAudio.disconnectController();
        mMediaBrowserHelper.onStop();
    }

    /**
     * Handles clicks on the playback buttons.
     */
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
                    // Play and pause share one button, and mIsPlaying picks the action.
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

    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
            // Each new connection hands the controller to the seek bar, which onStop releases
            // again.
            mSeekBarAudio.setMediaController(mediaController);
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);

            try {
                final MediaControllerCompat mediaController = getMediaController();
                // A null queue means nothing is queued in the session. On the first load the
                // children are added in order. If this activity already queued them and the saved
                // completion flag is set, the prayer is treated as done and the completion screen
                // opens instead.
                if (mediaController.getQueue() == null) {

                    if (isPlaylistInitialized && Funcs.getSPIsCompletedAudio(GloryAudioActivity.this)) {
                        startActivity(new Intent(GloryAudioActivity.this, PrayerCompletionActivity.class));
                        finish();
                    } else {
                        isPlaylistInitialized=true;
                        // Queue up all media items for this simple sample.
                        Log.d("=======","=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                            mediaController.addQueueItem(mediaItem.getDescription());
                        }
                    }
                }

                // Call prepare now so pressing play just works.
                mediaController.getTransportControls().prepare();
            }catch (Exception e){
                // Any exception in this block is printed and otherwise ignored, leaving the queue
                // as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Implementation of the MediaControllerCompat.Callback methods we're interested in.
     * <p>
     * Here is where the UI gets updated to be consistent with what's happening in the
     * MediaSession.
     */
    private class MediaBrowserListener extends MediaControllerCompat.Callback {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // A null state counts as not playing and shows the play icon.
            mIsPlaying = state != null &&
                    state.getState() == PlaybackStateCompat.STATE_PLAYING;

            if (mIsPlaying){
                btnPlay.setImageResource(R.drawable.ic_pause_circle);
            }else{
                btnPlay.setImageResource(R.drawable.ic_play_circle);
            }

            // State 1 is PlaybackStateCompat.STATE_STOPPED. A stop is ignored while the activity
            // is finishing or after the user chose to leave. Otherwise it opens the completion
            // screen, but only if the saved flag is set.
            if (state != null) {
                Log.d("=====", "=========onPlaybackStateChanged>> state:" + state.getState());
                //* state:1=stop
                if (state.getState() == 1 && !isFinishing() && !isBackNavigate) {
                    Log.d("======", "==========isAudioCompletedOnce");
                    isAudioCompletedOnce = true;

                    // if the audio prayer is marked completed, load the completion screen
                    if (Funcs.getSPIsCompletedAudio(GloryAudioActivity.this)) {
                        startActivity(new Intent(GloryAudioActivity.this, PrayerCompletionActivity.class));
                        finish();
                    }
                }

            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) {
                return;
            }
            // Font and size are read again on every metadata change, so a changed preference
            // appears on the next track. Title and artist use two sp above the saved size, which
            // is 22 sp with the default of 20.
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(GloryAudioActivity.this);
            int fontSize = sharedPref.getInt("fontSize", 20);
            mTitleTextView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            mTitleTextView.setTypeface(typeface);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize +2 );

            mArtistTextView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
            mArtistTextView.setTypeface(typeface);
            mArtistTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize +2 );

            // Album art is looked up from the glorious library by the track's media id.
            Bitmap albumBitmap = null;
            if (Funcs.getAudioMysteryPos()==3){
                albumBitmap = MusicLibraryGlorious.getAlbumBitmap(GloryAudioActivity.this, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }else{
                albumBitmap = MusicLibraryGlorious.getAlbumBitmap(GloryAudioActivity.this, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }
            mAlbumArt.setImageBitmap(albumBitmap);
        }

        // This might happen if the MusicService is killed while the Activity is in the
        // foreground and onStart() has been called (but not onStop()).
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Log.d("======","==========onSessionDestroyed");
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("======","==========isBackNavigate");
        // While audio plays, back only pauses and asks; leaving happens from the dialog's Exit
        // button.
        if (mIsPlaying) {
            mMediaBrowserHelper.getTransportControls().pause();
            showQuitAudioDialog();
        } else {
            // Transport controls are null until the helper connects, so they are checked before
            // stopping.
            if (mMediaBrowserHelper.getTransportControls()!=null){
                mMediaBrowserHelper.getTransportControls().stop();
            }
            isBackNavigate = true;

            long now = Calendar.getInstance().getTimeInMillis();
            // An ad is used only after more than 2 * 60 * 1000 = 120000 ms since onCreate; shorter
            // visits take the normal back path.
            if (startTime!=0 && (now - startTime > 2 * 60 * 1000)){
                AdUtils.finishActivityAfterAd(this);
            }else{
                super.onBackPressed();
            }
        }
    }

    private void showQuitAudioDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to stop prayer?");
        builder.setIcon(R.mipmap.ic_launcher);
        // Exit repeats the back path's stop and ad rule but calls finish() directly instead of
        // super.onBackPressed().
        builder.setPositiveButton("Exit Prayer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mMediaBrowserHelper.getTransportControls().stop();
                isBackNavigate = true;

                long now = Calendar.getInstance().getTimeInMillis();
                if (startTime!=0 && (now - startTime > 2 * 60 * 1000)){
                    AdUtils.finishActivityAfterAd(GloryAudioActivity.this);
                }else {
                    finish();
                }
            }
        })
                .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Continue leaves playback paused; the user resumes it with the play
                        // button.
                        isBackNavigate = false;
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }
}
