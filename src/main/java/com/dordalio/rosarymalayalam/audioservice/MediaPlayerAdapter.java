/*
 * Drives one MediaPlayer and reports each state change to the PlaybackInfoListener as a
 * PlaybackStateCompat. playFromMedia either resumes a paused track with the same media id, or
 * releases the old player and opens the asset for the new id. It then prepares that asset
 * synchronously and starts it. pause, stop and seekTo act on the player only when one exists.
 * Every state passes through setNewState, which also picks the transport actions offered in that
 * state.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.dordalio.rosarymalayalam.utils.Funcs;

import java.io.IOException;

/**
 * Plays one track at a time from the app's assets with MediaPlayer. The file for a media id comes
 * from the library that Funcs.getAudioMysteryPos selects, the same mapping MusicService uses.
 */
public class MediaPlayerAdapter extends PlayerAdapter {

    private static final String TAG = "MediaPlayerAdapter";

    private final Context mContext;
    private final PlaybackInfoListener mPlaybackInfoListener;
    private MediaPlayer mMediaPlayer;
    private MediaMetadataCompat mCurrentMedia;
    /**
     * This is the last state reported. playFromMedia reads it to decide whether to resume, and the
     * seek listener reports it again.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;

    public MediaPlayerAdapter(Context context, PlaybackInfoListener listener) {
        mContext = context.getApplicationContext();
        mPlaybackInfoListener = listener;
    }

    /**
     * The media id already loaded and paused resumes where it stopped; anything else loads the
     * track's file and plays it from the start.
     */
    @Override
    public void playFromMedia(MediaMetadataCompat metadata) {
        String mediaId = metadata.getDescription().getMediaId();
        boolean sameMedia = mCurrentMedia != null
                && mediaId.equals(mCurrentMedia.getDescription().getMediaId());
        // The new metadata is stored before loading, so getCurrentMedia returns it even if opening
        // the file then fails.
        mCurrentMedia = metadata;
        // Resuming applies only to PAUSED. The same id while PLAYING, or after STOPPED, restarts
        // the track from the beginning.
        if (sameMedia && mMediaPlayer != null && mState == PlaybackStateCompat.STATE_PAUSED) {
            play();
            return;
        }
        release();
        // The library is chosen from Funcs' current mystery position at this call, not from
        // anything in the metadata.
        String filename = getMusicFilename(mediaId);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion is only passed on, and mState stays PLAYING; the listener decides
                // what happens next.
                mPlaybackInfoListener.onPlaybackCompleted();
            }
        });
        // The state is reported again once a seek is done, so that listeners see the new position.
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                setNewState(mState);
            }
        });
        // The try-with-resources block closes the asset descriptor once preparation ends, whether
        // it succeeded or failed.
        try (AssetFileDescriptor afd = mContext.getAssets().openFd(filename)) {
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare blocks the calling thread until the player is ready to start.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            Log.e(TAG, "Failed to open " + filename, e);
            // The player is released before reporting, so the STOPPED state carries position 0.
            release();
            setNewState(PlaybackStateCompat.STATE_STOPPED);
            return;
        }
        play();
    }

    private static String getMusicFilename(String mediaId) {
        // Positions 2 to 7 each pick a library; 1 and every other value fall through to the joyful
        // library.
        switch (Funcs.getAudioMysteryPos()) {
            case 2:
                return MusicLibrarySorrowful.getMusicFilename(mediaId);
            case 3:
                return MusicLibraryGlorious.getMusicFilename(mediaId);
            case 4:
                return MusicLibraryLuminous.getMusicFilename(mediaId);
            case 5:
                return MusicLibraryLitanySong.getMusicFilename(mediaId);
            case 6:
                return MusicLibraryLitany.getMusicFilename(mediaId);
            case 7:
                return MusicLibraryMercy.getMusicFilename(mediaId);
            default:
                return MusicLibraryJoyful.getMusicFilename(mediaId);
        }
    }

    @Override
    public MediaMetadataCompat getCurrentMedia() {
        return mCurrentMedia;
    }

    /**
     * This expects a player to exist; both calls in playFromMedia come after one has been checked
     * for or created.
     */
    private void play() {
        mMediaPlayer.start();
        setNewState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Override
    public void pause() {
        // Pausing when not playing reports nothing, so a second pause leaves the state as it was.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setNewState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        // Stop discards the player, so a later play of the same id loads the file again from the
        // start.
        release();
        setNewState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public void seekTo(long position) {
        if (mMediaPlayer != null) {
            // The int cast limits the position to Integer.MAX_VALUE ms. The new state is reported
            // by the seek-complete listener, not here.
            mMediaPlayer.seekTo((int) position);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setNewState(int newState) {
        mState = newState;
        // The position comes from the player when one exists and is 0 after release.
        long position = mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
        // Play/pause and both skips are always offered. PLAYING adds pause, stop and seek; any
        // other state adds only play. After a pause, for example, the actions are PLAY_PAUSE,
        // SKIP_TO_NEXT, SKIP_TO_PREVIOUS and PLAY.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | (newState == PlaybackStateCompat.STATE_PLAYING
                ? PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
                : PlaybackStateCompat.ACTION_PLAY);
        // Speed 1.0 with the current elapsed-realtime stamp lets clients extrapolate the position
        // while playing, as MediaSeekBar's ticker does.
        mPlaybackInfoListener.onPlaybackStateChange(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(newState, position, 1.0f, SystemClock.elapsedRealtime())
                .build());
    }
}
