package com.dordalio.rosarymalayalam.audioservice;

import android.support.v4.media.MediaMetadataCompat;

/**
 * The player that MusicService drives; it reports back through a PlaybackInfoListener.
 */
public abstract class PlayerAdapter {

    public abstract void playFromMedia(MediaMetadataCompat metadata);

    public abstract MediaMetadataCompat getCurrentMedia();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(long position);
}
