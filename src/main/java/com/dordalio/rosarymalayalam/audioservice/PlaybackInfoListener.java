/*
 * Callback contract through which the player adapter reports playback state changes and the end of
 * a track.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.support.v4.media.session.PlaybackStateCompat;

public abstract class PlaybackInfoListener {
    public abstract void onPlaybackStateChange(PlaybackStateCompat state);
    public abstract void onPlaybackCompleted();
}
