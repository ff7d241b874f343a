/*
 * Plays an audio playlist through MusicService and shows its title, artist, album art and a seek
 * bar, with previous, play/pause and next buttons. onCreate resets the shared mystery position and
 * the completion flag, builds the playlist, and creates one MediaBrowserHelper. onStart and onStop
 * connect and disconnect that helper. Once the service delivers its children, the connection
 * queues them and calls prepare. MediaBrowserListener keeps mIsPlaying, the play icon and the
 * labels in step with the session. A STOPPED state the user did not cause by leaving, with the
 * stored completion flag set, opens PrayerCompletionActivity. Back asks for confirmation while
 * audio plays and shows an ad after two minutes.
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
import com.dordalio.rosarymalayalam.audioservice.MusicLibraryJoyful;
import com.dordalio.rosarymalayalam.audioservice.MusicService;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.Calendar;
import java.util.List;

public class JoyAudioActivity extends AppCompatActivity {

    /**
     * Mirror of the session state, written only in onPlaybackStateChanged and true only for
     * STATE_PLAYING. The back key and the play button both branch on it.
     */
    private boolean mIsPlaying;

    private MediaSeekBar mSeekBarAudio;
    ImageButton btnPlay;
    private TextView mTitleTextView;
    private TextView mArtistTextView;
    private ImageView mAlbumArt;
    private MediaBrowserHelper mMediaBrowserHelper;
    /**
     * Set true when this screen closes on purpose, so the STOPPED state from its own stop() call
     * is not taken as the playlist ending. Continue in the quit dialog resets it.
     */
    Boolean isBackNavigate = false;
    Boolean isAudioCompletedOnce = false;
    /**
     * Becomes true the first time the queue is filled. A later onChildrenLoaded that finds no
     * queue then means the playlist already ran, not a fresh start.
     */
    Boolean isPlaylistInitialized = false;
    long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joy_audio);
        isBackNavigate = false;
        // Bind the views.
        mTitleTextView = findViewById(R.id.song_title);
        mArtistTextView = findViewById(R.id.song_artist);
        mAlbumArt = findViewById(R.id.album_art);
        mSeekBarAudio = findViewById(R.id.seekbar_audio);
        btnPlay = findViewById(R.id.btnPlay);

        // Set the ImageButton to play and pause the media and check the current state.
        ClickListener clickListener = new ClickListener();
        findViewById(R.id.btnPrevious).setOnClickListener(clickListener);
        btnPlay.setOnClickListener(clickListener);
        findViewById(R.id.btnNext).setOnClickListener(clickListener);

        // Resets shared state before the playlist is built: position 1, and the completed-audio
        // flag cleared, so a stale true value cannot send this screen straight to the completion
        // page.
        Funcs.setAudioMysteryPos(1);
        Funcs.setSPIsCompletedAudio(false, getApplicationContext());
        MusicLibraryJoyful.initPlaylist(this);
        Log.d("========", "==========MusicLibrary.initPlaylist");

        //Always create only one instance of the MediaBrowser
        mMediaBrowserHelper = new MediaBrowserConnection(this);
        // This callback receives playback state, metadata and queue changes from the session
        // controller.
        mMediaBrowserHelper.registerCallback(new MediaBrowserListener());
        getSupportActionBar().setTitle("Joyful Mysteries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Start of the two-minute window used by onBackPressed and the quit dialog to choose
        // between an ad and a plain exit.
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
        // The seek bar lets go of the controller before the helper's own onStop runs.
        mSeekBarAudio.disconnectController();
        mMediaBrowserHelper.onStop();
    }


    @Override
    public void onBackPressed() {
        Log.d("======", "==========isBackNavigate");
        // While audio plays, back pauses it and asks first; the activity stays open until Exit
        // Prayer is chosen.
        if (mIsPlaying) {
            mMediaBrowserHelper.getTransportControls().pause();

            showQuitAudioDialog();
        } else {
            // Transport controls are null until the browser connects, so a back press before that
            // skips stop().
            if (mMediaBrowserHelper.getTransportControls() != null) {

                mMediaBrowserHelper.getTransportControls().stop();
            }
            isBackNavigate = true;
            long currentTime = Calendar.getInstance().getTimeInMillis();

            // Leaving 100 s after onCreate goes back normally. At 130 s, past 120000 ms, AdUtils
            // finishes the activity after an ad.
            if (startTime != 0 && currentTime - startTime > 120000) {
                AdUtils.finishActivityAfterAd(this);
            } else {
                super.onBackPressed();
            }


        }
    }

    private void showQuitAudioDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to stop prayer?");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Exit Prayer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Exit Prayer stops the paused playback and applies the same two-minute ad rule,
                // closing with finish() when no ad is due.
                mMediaBrowserHelper.getTransportControls().stop();
                isBackNavigate = true;
                long currentTime = Calendar.getInstance().getTimeInMillis();

                if (startTime != 0 && currentTime - startTime > 120000) {
                    AdUtils.finishActivityAfterAd(JoyAudioActivity.this);
                } else {
                    finish();
                }

            }

        });


        builder.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Continue only clears the flag; playback stays paused until play is tapped.
                isBackNavigate = false;

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            // Binds the helper to MusicService.
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
            // Hands the seek bar the controller so it can follow and seek the session's position.
            mSeekBarAudio.setMediaController(mediaController);
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);
            try {

                final MediaControllerCompat mediaController = getMediaController();
                // Queue up all media items for this simple sample.
                if (mediaController.getQueue() == null) {
                    // No queue, with the playlist queued once before and the completion flag set,
                    // means the run is over, so the completion screen replaces this one. Otherwise
                    // this is the first load, and every child is queued in order.
                    if (isPlaylistInitialized && Funcs.getSPIsCompletedAudio(JoyAudioActivity.this)) {
                        startActivity(new Intent(JoyAudioActivity.this, PrayerCompletionActivity.class));
                        finish();
                    } else {

                        isPlaylistInitialized = true;

                        Log.d("=======", "=========>>onChildrenLoadedQueue up all media items for this simple sample");
                        for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                            mediaController.addQueueItem(mediaItem.getDescription());
                        }
                    }
                }
                // Runs whether the queue was just filled or already existed, so a reconnect with a
                // queue in place is prepared too.
                mediaController.getTransportControls().prepare();
            } catch (Exception e) {
                // An exception skips the rest of this block, including prepare, and is only
                // printed.
                e.printStackTrace();
            }


        }

    }


    /**
     * Routes the three buttons to transport controls; the play button chooses pause or play from
     * mIsPlaying.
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
                case R.id.btnNext:
                    mMediaBrowserHelper.getTransportControls().skipToNext();
                    break;
                case R.id.btnPlay:
                    if (mIsPlaying) {
                        mMediaBrowserHelper.getTransportControls().pause();
                    } else {
                        mMediaBrowserHelper.getTransportControls().play();
                    }
                    break;
            }
        }
    }


    private class MediaBrowserListener extends MediaControllerCompat.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            // Only STATE_PLAYING counts. A paused, buffering or null state sets mIsPlaying false
            // and shows the play icon.
            mIsPlaying = playbackState != null &&
                    playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;


            if (mIsPlaying) {
                btnPlay.setImageResource(R.drawable.ic_pause_circle);
            } else {
                btnPlay.setImageResource(R.drawable.ic_play_circle);
            }
            if (playbackState != null) {
                Log.d("=====", "=========onPlaybackStateChanged>> state:" + playbackState.getState());
                // STOPPED while the activity is neither finishing nor leaving by back is taken as
                // the playlist ending. The completion screen opens only if the stored
                // completed-audio flag is also set; otherwise this screen stays.
                if (playbackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
                    if (!isFinishing() && !isBackNavigate) {
                        Log.d("======", "==========isAudioCompletedOnce");
                        isAudioCompletedOnce = true;
                        if (Funcs.getSPIsCompletedAudio(JoyAudioActivity.this)) {
                            startActivity(new Intent(JoyAudioActivity.this, PrayerCompletionActivity.class));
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
            Typeface mTypeFace = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(JoyAudioActivity.this);
            // Text size is the default-preferences value "fontSize", or 20 if unset, plus 2 sp: a
            // stored 18 gives 20 sp.
            int fontSize = preferences.getInt("fontSize", 20);
            mTitleTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            mTitleTextView.setTypeface(mTypeFace);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
            mArtistTextView.setText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
            mArtistTextView.setTypeface(mTypeFace);
            mArtistTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);

            // Album art is looked up through MusicLibraryJoyful by the item's media id.
            Bitmap bitmap = Funcs.getAudioMysteryPos() == 1 ? MusicLibraryJoyful.getAlbumBitmap(JoyAudioActivity.this,
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) : MusicLibraryJoyful.getAlbumBitmap(JoyAudioActivity.this,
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
}
