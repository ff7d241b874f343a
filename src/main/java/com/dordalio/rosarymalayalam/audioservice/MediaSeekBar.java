/*
 * Keeps the bar in step with a session. setMediaController registers a callback and replays the
 * current metadata and state. The metadata sets the maximum from the duration. Each state sets the
 * progress and, while playing, queues a ticker that extrapolates the position every second. While
 * the user drags, the ticker leaves the progress alone, and releasing the thumb sends seekTo
 * through the transport controls.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar that follows a MediaControllerCompat: its maximum is the track's duration, its
 * progress runs with playback, and a drag by the user seeks the player.
 */
public class MediaSeekBar extends AppCompatSeekBar {

    private MediaControllerCompat mMediaController;
    private final ControllerCallback mControllerCallback = new ControllerCallback();
    private PlaybackStateCompat mState;
    /**
     * This is true between touch start and touch stop, and the ticker skips updates then so it
     * does not fight the thumb.
     */
    private boolean mIsTracking = false;

    /** While playing, moves the bar on to the player's position once a second. */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mIsTracking) {
                // Extrapolates from the last reported position. For example, 30000 ms reported
                // 2500 ms ago at speed 1.0 gives progress 32500.
                long elapsed = SystemClock.elapsedRealtime() - mState.getLastPositionUpdateTime();
                setProgress((int) (mState.getPosition() + elapsed * mState.getPlaybackSpeed()));
            }
            // The ticker reposts itself even while tracking, so it runs until a new state or a
            // disconnect removes it.
            postDelayed(this, 1000);
        }
    };

    public MediaSeekBar(Context context) {
        this(context, null);
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsTracking = false;
                if (mMediaController != null) {
                    // Progress is in milliseconds, because the maximum was set from the duration
                    // in ms, so it passes straight to seekTo.
                    mMediaController.getTransportControls().seekTo(getProgress());
                }
            }
        });
    }

    public void setMediaController(MediaControllerCompat mediaController) {
        // Unregisters from any earlier controller and stops the ticker before switching to the new
        // one.
        disconnectController();
        mMediaController = mediaController;
        if (mediaController != null) {
            mediaController.registerCallback(mControllerCallback);
            mControllerCallback.onMetadataChanged(mediaController.getMetadata());
            mControllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
        }
    }

    public void disconnectController() {
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mControllerCallback);
            mMediaController = null;
        }
        removeCallbacks(mTicker);
    }

    private class ControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Any pending tick is cancelled first, so at most one ticker is queued.
            removeCallbacks(mTicker);
            mState = state;
            // A null state clears mState and returns with the ticker stopped, which is needed
            // because the ticker reads mState.
            if (state == null) {
                return;
            }
            setProgress((int) state.getPosition());
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                postDelayed(mTicker, 1000);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                // The duration is a long in ms, cut to int here. Metadata without a duration key
                // gives 0.
                setMax((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
            }
        }
    }
}
