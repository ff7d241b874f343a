package com.dordalio.rosarymalayalam.audioservice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar that follows a MediaControllerCompat: its maximum is the track's duration, its
 * progress runs with playback, and a drag by the user seeks the player.
 */
public class MediaSeekBar extends AppCompatSeekBar {

    private MediaControllerCompat mMediaController;
    private final ControllerCallback mControllerCallback = new ControllerCallback();
    private ValueAnimator mProgressAnimator;
    private boolean mIsTracking = false;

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
                    mMediaController.getTransportControls().seekTo(getProgress());
                }
            }
        });
    }

    public void setMediaController(MediaControllerCompat mediaController) {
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
        stopAnimator();
    }

    private void stopAnimator() {
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }

    private class ControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            stopAnimator();
            if (state == null) {
                return;
            }
            int progress = (int) state.getPosition();
            setProgress(progress);
            // While playing, the bar runs on from the reported position to the end of the track.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING && getMax() > progress) {
                long duration = (long) ((getMax() - progress) / Math.max(state.getPlaybackSpeed(), 0.1f));
                mProgressAnimator = ValueAnimator.ofInt(progress, getMax()).setDuration(duration);
                mProgressAnimator.setInterpolator(new LinearInterpolator());
                mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (!mIsTracking) {
                            setProgress((int) animation.getAnimatedValue());
                        }
                    }
                });
                mProgressAnimator.start();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                setMax((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
            }
        }
    }
}
