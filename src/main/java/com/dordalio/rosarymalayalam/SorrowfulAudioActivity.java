/*
 * Plays the sorrowful-mystery audio through a media browser bound to MusicService and keeps the
 * screen in step with it. onCreate sets the shared mystery position, clears the stored completion
 * flag, builds the playlist and registers the connection and a controller callback. onStart and
 * onStop connect and disconnect the browser. When the browser's children load, the session queue
 * is filled and prepared, or the completion screen opens if the stored completion flag is already
 * set. Playback callbacks keep mIsPlaying and the play icon current, and a STOPPED state that the
 * user did not cause opens the completion screen when that flag is set.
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
import com.dordalio.rosarymalayalam.audioservice.MusicLibrarySorrowful;
import com.dordalio.rosarymalayalam.audioservice.MusicService;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.Calendar;
import java.util.List;

public class SorrowfulAudioActivity extends AppCompatActivity {

    private TextView mTitleTextView;
    private TextView mArtistTextView;
    private ImageView mAlbumArt;
    private MediaSeekBar mSeekBarAudio;
    ImageButton  btnPlay;
    /**
     * Set once the user chooses to leave, so the STOPPED state that follows the stop call is not
     * treated as the end of the prayer.
     */
    Boolean isBackNavigate=false;
    Boolean isAudioCompletedOnce=false;

    private MediaBrowserHelper mMediaBrowserHelper;
    /**
     * Updated only by onPlaybackStateChanged; it decides whether the play button pauses or plays
     * and whether Back asks before leaving.
     */
    private boolean mIsPlaying;
    /**
     * Lets the first children load in this instance always fill the queue; later loads with an
     * empty queue fill it again only while the stored completion flag is clear.
     */
    Boolean isPlaylistInitialized=false;
    /**
     * Creation time in epoch milliseconds, compared on exit against 120000 ms (two minutes) to
     * choose between the ad path and a plain finish.
     */
    long startTime =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the activity_joy_audio layout, so every view id looked up below must exist in
        // that layout.
        setContentView(R.layout.activity_joy_audio);

        isBackNavigate=false;

        mTitleTextView = findViewById(R.id.song_title);
        mArtistTextView = findViewById(R.id.song_artist);
        mAlbumArt = findViewById(R.id.album_art);
        mSeekBarAudio = findViewById(R.id.seekbar_audio);
        btnPlay=findViewById(R.id.btnPlay);

        ClickListener ClickListener = new ClickListener();
        findViewById(R.id.btnPrevious).setOnClickListener(ClickListener);
        btnPlay.setOnClickListener(ClickListener);
        findViewById(R.id.btnNext).setOnClickListener(ClickListener);

        // These are set before the browser connection is created, because the callbacks read the
        // mystery position and the completion flag.
        Funcs.setAudioMysteryPos(2);
        Funcs.setSPIsCompletedAudio(false,getApplicationContext());
        MusicLibrarySorrowful.initPlaylist(this);
        Log.d("========","==========MusicLibrary.initPlaylist");

        // The helper is only built here; it connects in onStart, so no callback can reach views
        // that are not yet bound.
        mMediaBrowserHelper=new MediaBrowserConnection(this);
        mMediaBrowserHelper.registerCallback(new MediaBrowserListener());


        getSupportActionBar().setTitle("Sorrowful Mysteries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        startTime= Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onStart() {
        Log.d("======","==========onStart");
        super.onStart();
        // Connects on each start, so onChildrenLoaded can run again when the user returns to this
        // screen.
        mMediaBrowserHelper.onStart();
    }

    @Override
    public void onStop() {
        Log.d("======","==========onStop");
        super.onStop();
        // Releases the seek bar's controller, which onConnected sets again after the next
        // connection.
        mSeekBarAudio.disconnectController();
        mMediaBrowserHelper.onStop();
    }

    @Override
    public void onBackPressed() {
        Log.d("======","==========isBackNavigate");
        // While playing, Back only pauses and asks; leaving then happens from the dialog's Exit
        // button.
        if(mIsPlaying){
            mMediaBrowserHelper.getTransportControls().pause();
            showQuitAudioDialog();
        }else{
            // Transport controls are null until the browser connects, so the stop is skipped in
            // that case.
            if(mMediaBrowserHelper.getTransportControls()!=null){
                mMediaBrowserHelper.getTransportControls().stop();
            }
            isBackNavigate = true;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Example: started at 1,000,000 ms and Back at 1,150,000 ms gives 150,000 > 120,000,
            // so the ad path finishes the screen; Back at 1,100,000 ms takes the plain back. A
            // startTime of 0 always takes the plain path.
            if(startTime !=0 && (currentTime - startTime) > 120000) {
                AdUtils.finishActivityAfterAd(SorrowfulAudioActivity.this);
            }else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Exit stops the session and leaves by the same two-minute rule as onBackPressed; Continue
     * only clears isBackNavigate, so playback stays paused until the user presses play.
     */
    private void showQuitAudioDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to stop prayer?");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Exit Prayer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mMediaBrowserHelper.getTransportControls().stop();
                isBackNavigate=true;
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if(startTime !=0 && (currentTime - startTime) > 120000) {
                    AdUtils.finishActivityAfterAd(SorrowfulAudioActivity.this);
                }else {
                    finish();
                }
            }
        }).setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isBackNavigate=false;
            }
        });
        builder.create().show();
    }

    /**
     * Binds the helper to MusicService and feeds its controller and media items to this screen.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
            // The seek bar follows playback position only once it holds the controller.
            mSeekBarAudio.setMediaController(mediaController);
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);

            try{
                // Any exception while queuing or preparing is printed and swallowed, and the
                // screen stays open without a prepared queue.
                final MediaControllerCompat mediaController = getMediaController();
                // Queue up all media items for this simple sample.
                if(mediaController.getQueue()==null) {
                    // Condition is !initialized || !completed: the first load queues; a later load
                    // queues if the flag is clear, and opens the completion screen if it is set.
                    if(!isPlaylistInitialized || !Funcs.getSPIsCompletedAudio(SorrowfulAudioActivity.this)) {
                        isPlaylistInitialized=true;
                        Log.d("=======","=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                            mediaController.addQueueItem(mediaItem.getDescription());
                        }
                    }else{
                        Intent intent=new Intent(SorrowfulAudioActivity.this,PrayerCompletionActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                // Call prepare now so pressing play just works.
                mediaController.getTransportControls().prepare();
            }catch(Exception ex){
                ex.printStackTrace();
            }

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
                    // Toggles from the last reported state, not from a fresh query of the session.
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


    private class MediaBrowserListener extends MediaControllerCompat.Callback {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            // A null state counts as not playing.
            mIsPlaying = playbackState != null &&
                    playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;

            if(mIsPlaying){
                btnPlay.setImageResource(R.drawable.ic_pause_circle);
            }else {
                btnPlay.setImageResource(R.drawable.ic_play_circle);
            }

            if(playbackState!=null) {
                Log.d("=====","=========onPlaybackStateChanged>> state:"+playbackState.getState());
            }
            // Only a STOPPED state that arrives while the activity is not already finishing is
            // considered.
            if(playbackState!=null && playbackState.getState()==PlaybackStateCompat.STATE_STOPPED && !isFinishing()){
                // A stop caused by leaving is ignored; otherwise the completion screen opens only
                // if the stored completion flag is set, and with it clear the screen stays.
                if(!isBackNavigate) {
                    Log.d("======", "==========isAudioCompletedOnce");
                    isAudioCompletedOnce=true;
                    if(Funcs.getSPIsCompletedAudio(SorrowfulAudioActivity.this)){
                        startActivity(new Intent(SorrowfulAudioActivity.this, PrayerCompletionActivity.class));
                        finish();
                    }
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
            if (mediaMetadata == null) {
                return;
            }

            // The typeface is loaded from assets on every metadata change.
            Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SorrowfulAudioActivity.this);
            // With no stored size the default is 20, so title and artist show at 22 sp.
            int fontSize = preferences.getInt("fontSize", 20);
            mTitleTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            mTitleTextView.setTypeface(tf);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+2);

            mArtistTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) );
            mArtistTextView.setTypeface(tf);
            mArtistTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+2);

            // Show the album artwork for the current item.
            Bitmap albumArt;
            // Whatever the stored mystery position, the art comes from MusicLibrarySorrowful by
            // the item's media id.
            if(Funcs.getAudioMysteryPos()==2) {
                albumArt = MusicLibrarySorrowful.getAlbumBitmap(SorrowfulAudioActivity.this, mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }else{
                albumArt = MusicLibrarySorrowful.getAlbumBitmap(SorrowfulAudioActivity.this, mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }
            mAlbumArt.setImageBitmap(albumArt);

        }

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

}
