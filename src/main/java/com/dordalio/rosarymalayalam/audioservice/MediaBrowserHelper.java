/*
 * Holds one browser connection for a screen and fans the session's events out to a list of
 * callbacks. Once the connection is made, the helper builds a controller from the session token
 * and registers its own ControllerCallback on it. It then replays the current metadata and state
 * to the list, calls the onConnected hook, and subscribes to the browser root, whose children go
 * to the onChildrenLoaded hook. onStop drops both the controller and the browser, so the next
 * onStart builds a fresh connection.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects a screen to a MediaBrowserServiceCompat: connects in onStart, disconnects in onStop,
 * and passes the session's events to every registered MediaControllerCompat.Callback.
 */
public class MediaBrowserHelper {

    private final Context mContext;
    private final Class<? extends MediaBrowserServiceCompat> mMediaBrowserServiceClass;
    /**
     * Callbacks are never removed from this list; it survives onStop and onStart, and a callback
     * added twice receives each event twice.
     */
    private final List<MediaControllerCompat.Callback> mCallbackList = new ArrayList<>();
    /**
     * This is the only callback registered on the controller, and it forwards to every entry in
     * mCallbackList.
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback = new ControllerCallback();

    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mMediaController;

    public MediaBrowserHelper(Context context, Class<? extends MediaBrowserServiceCompat> serviceClass) {
        mContext = context;
        mMediaBrowserServiceClass = serviceClass;
    }

    public void onStart() {
        // A second onStart without an onStop in between does nothing, so at most one browser
        // exists at a time.
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(mContext,
                    new ComponentName(mContext, mMediaBrowserServiceClass),
                    new BrowserConnectionCallback(), null);
            mMediaBrowser.connect();
        }
    }

    public void onStop() {
        // The controller callback is removed before disconnecting, so no events reach the list
        // once stopped. Both fields return to null, which getTransportControls and
        // registerCallback treat as not connected.
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaControllerCallback);
            mMediaController = null;
        }
        if (mMediaBrowser != null) {
            mMediaBrowser.disconnect();
            mMediaBrowser = null;
        }
    }

    /**
     * Called once the controller exists, before the root's children are loaded.
     */
    protected void onConnected(@NonNull MediaControllerCompat mediaController) {
    }

    protected void onChildrenLoaded(@NonNull String parentId,
                                    @NonNull List<MediaBrowserCompat.MediaItem> children) {
    }

    public MediaControllerCompat getMediaController() {
        return mMediaController;
    }

    /**
     * Null while not connected.
     */
    public MediaControllerCompat.TransportControls getTransportControls() {
        return mMediaController == null ? null : mMediaController.getTransportControls();
    }

    /**
     * A callback registered while connected gets the current metadata and state at once; one
     * registered before gets them when the connection is made.
     */
    public void registerCallback(MediaControllerCompat.Callback callback) {
        mCallbackList.add(callback);
        if (mMediaController != null) {
            callback.onMetadataChanged(mMediaController.getMetadata());
            callback.onPlaybackStateChanged(mMediaController.getPlaybackState());
        }
    }

    private class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            // The session token is only available once connected, so the controller can only be
            // built here.
            mMediaController = new MediaControllerCompat(mContext, mMediaBrowser.getSessionToken());
            mMediaController.registerCallback(mMediaControllerCallback);
            // Replaying the current values lets callbacks registered before the connection show
            // the state at once instead of waiting for the next change.
            mMediaControllerCallback.onMetadataChanged(mMediaController.getMetadata());
            mMediaControllerCallback.onPlaybackStateChanged(mMediaController.getPlaybackState());
            MediaBrowserHelper.this.onConnected(mMediaController);
            // Subscribing to the root asks the service for its item list; the children arrive
            // later, asynchronously.
            mMediaBrowser.subscribe(mMediaBrowser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaBrowserCompat.MediaItem> children) {
                    MediaBrowserHelper.this.onChildrenLoaded(parentId, children);
                }
            });
        }
    }

    private class ControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Each registered callback receives the event in the order it was registered.
            for (MediaControllerCompat.Callback callback : mCallbackList) {
                callback.onMetadataChanged(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            for (MediaControllerCompat.Callback callback : mCallbackList) {
                callback.onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onSessionDestroyed() {
            for (MediaControllerCompat.Callback callback : mCallbackList) {
                callback.onSessionDestroyed();
            }
        }
    }
}
