/*
 * Drives the litany-song audio screen: onCreate sets the mystery position to 5, clears the
 * completed-audio flag, initialises the MusicLibraryLitanySong playlist and builds a
 * MediaBrowserHelper connection to MusicService, which onStart and onStop then open and close.
 * When the browser loads its children, the queue is filled from them on the first load and
 * playback is prepared. The playback-state listener swaps the play/pause icon, and on a STOPPED
 * state not caused by leaving it opens PrayerCompletionActivity if the completed flag is set. Back
 * navigation pauses and asks for confirmation while audio plays; otherwise it stops playback and
 * finishes, showing an ad first when more than two minutes have passed since onCreate.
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
import com.dordalio.rosarymalayalam.audioservice.MusicLibraryLitany;
import com.dordalio.rosarymalayalam.audioservice.MusicService;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.Calendar;
import java.util.List;

/**
 * Activity that connects to a MediaBrowserService implemented by {@link MusicService},
 * plays the litany playlist, displays metadata about the current item, and allows
 * the user to play, pause, skip and seek.
 */
public class LitanyActivity extends AppCompatActivity {

    private MediaBrowserHelper mMediaBrowserHelper;
    /**
     * Mirrors whether the last reported playback state was STATE_PLAYING; only
     * onPlaybackStateChanged writes it, and the back handler and the play button read it to choose
     * between pause and play.
     */
    private boolean mIsPlaying;
    private TextView mTitleTextView;
    private TextView mArtistTextView;
    private ImageView mAlbumArt;
    private MediaSeekBar mSeekBarAudio;
    /**
     * Set true when the user leaves, so the STOPPED state caused by that stop is not taken as the
     * prayer finishing; the dialog's Continue button sets it back to false.
     */
    Boolean isBackNavigate = false;
    Boolean isAudioCompletedOnce = false;
    /**
     * Becomes true the first time the empty queue is filled, so a later load that again finds no
     * queue counts as a reload after playback.
     */
    Boolean isPlaylistInitialized = false;
    ImageButton btnPlay;
    /**
     * Wall-clock milliseconds taken in onCreate and compared with the moment of leaving to decide
     * whether an ad is shown.
     */
    long startTime=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joy_audio);
        isBackNavigate=false;
        mTitleTextView = findViewById(R.id.song_title);
        mArtistTextView = findViewById(R.id.song_artist);
        mAlbumArt = findViewById(R.id.album_art);
        mSeekBarAudio = findViewById(R.id.seekbar_audio);
        btnPlay=findViewById(R.id.btnPlay);
        ClickListener clickListener=new ClickListener();
        findViewById(R.id.btnPrevious).setOnClickListener(clickListener);
        btnPlay.setOnClickListener(clickListener);
        findViewById(R.id.btnNext).setOnClickListener(clickListener);

        // Position 6 is read back in onMetadataChanged; the completed flag is reset so a value
        // left from before cannot send this screen straight to the completion activity.
        Funcs.setAudioMysteryPos(6);
        Funcs.setSPIsCompletedAudio(false, getApplicationContext());
        MusicLibraryLitany.initPlaylist(this);
        Log.d("========","==========MusicLibrary.initPlaylist");
        // Connect to the MediaBrowserService.
        mMediaBrowserHelper = new MediaBrowserConnection(this);
        mMediaBrowserHelper.registerCallback(new MediaBrowserListener());
        //activate back arrow button in actionbar
        getSupportActionBar().setTitle("Litany");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Taken in onCreate rather than onStart, so time spent while the activity was stopped and
        // restarted still counts towards the two-minute ad threshold.
        startTime= Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the action-bar up arrow through the same pause-and-confirm or stop-and-finish
        // logic as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onStart() {
        Log.d("======","==========onStart");
        super.onStart();
        mMediaBrowserHelper.onStart();
    }

    @Override
    public void onStop() {
        Log.d("======","==========onStop");
        super.onStop();

        // The seek bar releases the controller it received in onConnected before the helper's own
        // onStop runs.
        mSeekBarAudio.disconnectController();

        mMediaBrowserHelper.onStop();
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
            // Hands the live controller to the seek bar; onStop later disconnects it.
            mSeekBarAudio.setMediaController(mediaController);
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);
            try {
                final MediaControllerCompat mediaController = getMediaController();
                // Queue up all media items for this simple sample.
                if (mediaController.getQueue()==null) {
                    // A missing queue means one of two things: if the playlist was already queued
                    // once and the completed flag is set, the session has ended and the completion
                    // screen replaces this one; otherwise, as on the first load, every child's
                    // description is appended in the order the browser returned them.
                    if(isPlaylistInitialized && Funcs.getSPIsCompletedAudio(LitanyActivity.this)){
                        startActivity(new Intent(LitanyActivity.this, PrayerCompletionActivity.class));
                        finish();
                    }else{
                        isPlaylistInitialized=true;
                        Log.d("=======","=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        for (final MediaBrowserCompat.MediaItem mediaItem :children) {
                            mediaController.addQueueItem(mediaItem.getDescription());
                        }
                    }
                }
                // Call prepare now so pressing play just works.
                mediaController.getTransportControls().prepare();
            }catch(Exception e){
                // Any exception from the queue or prepare calls is only printed, and the activity
                // stays open with whatever was queued.
                e.printStackTrace();
            }
        }
    }

    /**
     * Implementation of the {@link MediaControllerCompat.Callback} methods we're interested in.
     */

    private class MediaBrowserListener extends MediaControllerCompat.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            // A null state counts as not playing, so the button falls back to the play icon.
            mIsPlaying = playbackState != null &&
                    playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;

            if(mIsPlaying)
                btnPlay.setImageResource(R.drawable.ic_pause_circle);
            else
                btnPlay.setImageResource(R.drawable.ic_play_circle);

            if(playbackState!=null){
                Log.d("=====","=========onPlaybackStateChanged>> state:"+playbackState.getState());

                // A STOPPED state while the activity is neither finishing nor being left by the
                // user is treated as the audio ending on its own; the completion screen opens only
                // if the completed flag is also set, otherwise the activity stays.
                if(playbackState.getState()==PlaybackStateCompat.STATE_STOPPED && !isFinishing() && !isBackNavigate){
                    Log.d("======","==========isAudioCompletedOnce");
                    isAudioCompletedOnce = true;
                    if(Funcs.getSPIsCompletedAudio(LitanyActivity.this)) {
                        startActivity(new Intent(LitanyActivity.this, PrayerCompletionActivity.class));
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
            // The typeface and preferences are read again on every metadata change, so a new font
            // size applies from the next item; with no saved size, 20 + 2 gives 22 sp.
            Typeface tfMeera = Typeface.createFromAsset(getResources()
                    .getAssets(), "meera_regular.ttf");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LitanyActivity.this);
            int fontSize = preferences.getInt("fontSize", 20);

            mTitleTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            mTitleTextView.setTypeface(tfMeera);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+2);

            mArtistTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
            mArtistTextView.setTypeface(tfMeera);
            mArtistTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+2);

            // The art comes from MusicLibraryLitany, looked up by the current item's media id.
            Bitmap bitmap;
            if(Funcs.getAudioMysteryPos() == 6) { //Litany
                bitmap=MusicLibraryLitany.getAlbumBitmap(LitanyActivity.this, mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }
            else{
                bitmap=MusicLibraryLitany.getAlbumBitmap(LitanyActivity.this,mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));

            }
            mAlbumArt.setImageBitmap(bitmap);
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
    @Override
    public void onBackPressed() {
        Log.d("======","==========isBackNavigate");
        // While audio plays, back only pauses and asks; leaving then goes through the dialog's
        // Exit button.
        if(mIsPlaying){
            mMediaBrowserHelper.getTransportControls().pause();
            showQuitAudioDialog();
        }else{
            // Transport controls exist only after the connection is made, hence the null check
            // before stopping.
            if (mMediaBrowserHelper.getTransportControls() != null) {
                mMediaBrowserHelper.getTransportControls().stop();
            }
            // Marks the exit so the STOPPED callback for this stop does not open the completion
            // screen.
            isBackNavigate=true;
            long endTime= Calendar.getInstance().getTimeInMillis();
            long timeSpent=endTime-startTime;

            // 2*60*1000 is 120000 ms: leaving after 90 s (90000) takes the normal back path, while
            // after 3 min (180000) the activity is finished through AdUtils instead; a startTime
            // of 0 means it was never recorded, so no ad is shown.
            if(startTime!=0 && timeSpent>2*60*1000){
                AdUtils.finishActivityAfterAd(this);
            }else{
                super.onBackPressed();
            }
        }
    }

    private void showQuitAudioDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Do you want to stop prayer?");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setPositiveButton("Exit Prayer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                // Same exit as the non-playing back path, except that finish() takes the place of
                // super.onBackPressed() for short sessions.
                mMediaBrowserHelper.getTransportControls().stop();
                isBackNavigate=true;
                long endTime= Calendar.getInstance().getTimeInMillis();
                long timeSpent=endTime-startTime;
                if(startTime!=0 && timeSpent>2*60*1000){
                    AdUtils.finishActivityAfterAd(LitanyActivity.this);
                }else{
                    finish();
                }
            }
        })
                .setNegativeButton("Continue",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Playback stays paused after Continue; the user resumes it with the play
                        // button.
                        isBackNavigate = false;
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Until the browser connects there are no transport controls, so a tap does nothing.
            if (mMediaBrowserHelper.getTransportControls() == null) {
                return;
            }
            switch (view.getId()){
                case R.id.btnPrevious:
                    mMediaBrowserHelper.getTransportControls().skipToPrevious();
                    break;
                case R.id.btnPlay:
                    // The choice follows mIsPlaying, the last state the session reported, not the
                    // icon shown.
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
