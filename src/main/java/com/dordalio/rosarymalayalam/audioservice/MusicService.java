/*
 * Runs the rosary audio as a media browser service: a MediaSession whose callback keeps a play
 * queue, and a player adapter whose listener drives the notification and foreground state.
 * Funcs.getAudioMysteryPos decides which of seven music libraries answers each root, children and
 * prepare request, and any unmatched value falls back to the joyful one. Clients add queue items,
 * then play. onPrepare looks up the current item's metadata in the chosen library and publishes
 * it, the adapter plays it, and completion skips to the next item until the queue ends and onStop
 * runs. mServiceInStartedState is shared between the listener's ServiceManager and the service.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends MediaBrowserServiceCompat {


    private MediaSessionCompat mSession;
    private MediaNotificationManager mMediaNotificationManager;
    private static final String TAG = "MusicService";
    private PlayerAdapter mPlayback;
    private MediaSessionCallback mCallback;
    /**
     * Set on the first startForegroundService and cleared when playback stops, so the start
     * request is not sent again on every resume.
     */
    private boolean mServiceInStartedState;


    @Override
    public void onCreate() {
        super.onCreate();

        // Create a new MediaSession.
        mSession = new MediaSessionCompat(this, "MusicService");
        // The callback must exist before setCallback. The flags below route media buttons,
        // transport controls and queue commands to it.
        mCallback = new MediaSessionCallback();
        mSession.setCallback(mCallback);
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS |
                MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        // Publishing the token is what lets browser clients connect to this session.
        setSessionToken(mSession.getSessionToken());

        mMediaNotificationManager = new MediaNotificationManager(this);

        // The adapter reports state changes and completion back through MediaPlayerListener, which
        // is how playback drives session state and the notification.
        mPlayback = new MediaPlayerAdapter(this, new MediaPlayerListener());

        Log.d(TAG, "onCreate: MusicService creating MediaSession, and MediaNotificationManager");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Service is being killed, so make sure we release our resources
        stopSelf();

    }

    @Override
    public void onDestroy() {
        mMediaNotificationManager.onDestroy();
        mPlayback.stop();
        mSession.release();
        Log.d(TAG, "onDestroy: MediaPlayerAdapter stopped, and MediaSession released");
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Values 1 to 7 select joyful, sorrowful, glorious, luminous, litany song, litany and
        // mercy; any other value gets the joyful root.
        int audioMysteryPos = Funcs.getAudioMysteryPos();
        if (audioMysteryPos == 1) {
            return new BrowserRoot(MusicLibraryJoyful.getRoot(), null);
        } else if (audioMysteryPos == 2) {
            return new BrowserRoot(MusicLibrarySorrowful.getRoot(), null);

        } else if (audioMysteryPos == 3) {
            return new BrowserRoot(MusicLibraryGlorious.getRoot(), null);

        }else if(audioMysteryPos == 4) {
            return new BrowserRoot(MusicLibraryLuminous.getRoot(), null);

        }else if(audioMysteryPos == 5) {
            return new BrowserRoot(MusicLibraryLitanySong.getRoot(), null);

        }else if(audioMysteryPos == 6) {
            return new BrowserRoot(MusicLibraryLitany.getRoot(), null);

        }else if(audioMysteryPos == 7) {
            return new BrowserRoot(MusicLibraryMercy.getRoot(), null);

        } else {
            return new BrowserRoot(MusicLibraryJoyful.getRoot(), null);
        }
    }

    @Override
    public void onLoadChildren(String parentMediaId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // parentMediaId is not consulted; the whole track list of the selected library is sent.
        int audioMysteryPos = Funcs.getAudioMysteryPos();
        if (audioMysteryPos == 1) {
            result.sendResult(MusicLibraryJoyful.getMediaItems());
        } else if (audioMysteryPos == 2) {
            result.sendResult(MusicLibrarySorrowful.getMediaItems());

        } else if (audioMysteryPos == 3) {
            result.sendResult(MusicLibraryGlorious.getMediaItems());

        }else if(audioMysteryPos == 4) {
            result.sendResult(MusicLibraryLuminous.getMediaItems());

        }else if(audioMysteryPos == 5) {
            result.sendResult(MusicLibraryLitanySong.getMediaItems());

        }else if(audioMysteryPos == 6) {
            result.sendResult(MusicLibraryLitany.getMediaItems());

        }else if(audioMysteryPos == 7) {
            result.sendResult(MusicLibraryMercy.getMediaItems());

        } else {
            result.sendResult(MusicLibraryJoyful.getMediaItems());
        }

    }

    public class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * The queue as the session publishes it; mQueueIndex points into it and is -1 while it is
         * empty.
         */
        private List<MediaSessionCompat.QueueItem> mPlaylist = new ArrayList<>();
        private int mQueueIndex = -1;
        /**
         * Metadata for the item at mQueueIndex. Null forces onPlay to prepare again, which is how
         * skips load a new track.
         */
        private MediaMetadataCompat mPreparedMedia;

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            // The description's hashCode serves as the queue id. Adding the first item moves the
            // index from -1 to 0, and later adds leave the current position unchanged.
            mPlaylist.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
            mQueueIndex = (mQueueIndex == -1) ? 0 : mQueueIndex;
            mSession.setQueue(mPlaylist);
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
            // For example, with 3 items and index 2, removing one leaves size 2 and index min(2,
            // 1) = 1.
            mPlaylist.remove(new MediaSessionCompat.QueueItem(description, description.hashCode()));
            // The index is reset when the queue empties and otherwise kept within the queue.
            mQueueIndex = (mPlaylist.isEmpty()) ? -1 : Math.min(mQueueIndex, mPlaylist.size() - 1);
            mSession.setQueue(mPlaylist);
        }

        @Override
        public void onPrepare() {
            // Returns here only when the index is -1 and the queue is empty; an index past the end
            // gets through and is caught below.
            if (mQueueIndex < 0 && mPlaylist.isEmpty()) {
                // Nothing to play.
                return;
            }

            final String mediaId;
            // An out-of-range index makes get throw. Preparation is then abandoned and
            // mPreparedMedia keeps its previous value.
            try {
                mediaId = mPlaylist.get(mQueueIndex).getDescription().getMediaId();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Uses the same position mapping as onGetRoot, so the media id must come from that
            // library's list.
            int audioMysteryPos = Funcs.getAudioMysteryPos();
            if (audioMysteryPos == 1) {
                mPreparedMedia = MusicLibraryJoyful.getMetadata(MusicService.this, mediaId);
            } else if (audioMysteryPos == 2) {
                mPreparedMedia = MusicLibrarySorrowful.getMetadata(MusicService.this, mediaId);

            } else if (audioMysteryPos == 3) {
                mPreparedMedia = MusicLibraryGlorious.getMetadata(MusicService.this, mediaId);

            } else if (audioMysteryPos == 4) {
                mPreparedMedia = MusicLibraryLuminous.getMetadata(MusicService.this, mediaId);

            }else if(audioMysteryPos == 5) {
                mPreparedMedia = MusicLibraryLitanySong.getMetadata(MusicService.this, mediaId);

            }else if(audioMysteryPos == 6) {
                mPreparedMedia = MusicLibraryLitany.getMetadata(MusicService.this, mediaId);

            }else if(audioMysteryPos == 7) {
                mPreparedMedia = MusicLibraryMercy.getMetadata(MusicService.this, mediaId);

            } else {
                mPreparedMedia = MusicLibraryJoyful.getMetadata(MusicService.this, mediaId);

            }

            mSession.setMetadata(mPreparedMedia);

            // Activation happens on the first prepare and again after onStop has deactivated the
            // session.
            if (!mSession.isActive()) {
                mSession.setActive(true);
            }
        }


        @Override
        public void onPlay() {
            // Only an empty queue blocks play; the index itself is not checked here.
            if (!isReadyToPlay()) {
                // Nothing to play.
                return;
            }

            // After a skip mPreparedMedia is null, so the item at the new index is prepared before
            // playing.
            if (mPreparedMedia == null) {
                onPrepare();
            }

            mPlayback.playFromMedia(mPreparedMedia);
            Log.d(TAG, "onPlayFromMediaId: MediaSession active");

        }

        @Override
        public void onPause() {
            mPlayback.pause();
        }

        @Override
        public void onStop() {
            mPlayback.stop();
            // Deactivating here lets the next onPrepare activate the session again.
            mSession.setActive(false);

        }

        @Override
        public void onSkipToNext() {
            // For example, with 85 items and index 84, the index becomes 85 and fails the bound.
            // It is then set back to 84 before stopping, so a later previous skip starts from the
            // last item.
            mQueueIndex++;
            if (mQueueIndex < mPlaylist.size()) {
                mPreparedMedia = null;
                onPlay();
            }else{
                // end of the queue: mark the audio as completed and stop on the last item
                Funcs.setSPIsCompletedAudio(true,getApplicationContext());
                mQueueIndex = (mPlaylist.size()-1);
                onStop();
            }
            Log.d("==========", "=========service onSkipToNext>> mQueueIndex" + mQueueIndex+ "===>> mPlaylist.size():"+mPlaylist.size());


        }

        @Override
        public void onSkipToPrevious() {
            // At the first item the index stays 0, so previous replays it; clearing mPreparedMedia
            // makes onPlay re-prepare that item.
            mQueueIndex = mQueueIndex > 0 ? mQueueIndex - 1 : mQueueIndex;
            mPreparedMedia = null;
            onPlay();
        }

        @Override
        public void onSeekTo(long position) {
            mPlayback.seekTo(position);
        }


        private boolean isReadyToPlay() {
            return (!mPlaylist.isEmpty());
        }
    }

    public class MediaPlayerListener extends PlaybackInfoListener {

        private final ServiceManager mServiceManager;

        MediaPlayerListener() {
            mServiceManager = new ServiceManager();
        }

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            // Report the state to the MediaSession.
            mSession.setPlaybackState(state);

            // Manage the started state of this service.
            switch (state.getState()) {
                // Playing enters the started foreground state. Pause keeps the notification but
                // leaves foreground, and stop leaves both and stops the service. Other states
                // change nothing here.
                case PlaybackStateCompat.STATE_PLAYING:
                    mServiceManager.moveServiceToStartedState(state);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mServiceManager.updateNotificationForPause(state);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    mServiceManager.moveServiceOutOfStartedState(state);
                    break;
            }
        }
        @Override
        public void onPlaybackCompleted() {
            // Completion goes through the session's transport controls, so it reaches onSkipToNext
            // like a user skip and advances or ends the queue.
            MediaControllerCompat controller = mSession.getController();
            controller.getTransportControls().skipToNext();
        }

        /**
         * Holds the transitions between the service's started and foreground states, all driven by
         * onPlaybackStateChange.
         */
        class ServiceManager {

            private void moveServiceToStartedState(PlaybackStateCompat state) {
                Notification notification =
                        mMediaNotificationManager.getNotification(
                                mPlayback.getCurrentMedia(), state, getSessionToken());

                // startForegroundService is sent only on entry to the started state, so the
                // service keeps running after clients unbind. startForeground below runs on every
                // playing state to refresh the notification.
                if (!mServiceInStartedState) {
                    ContextCompat.startForegroundService(
                            MusicService.this,
                            new Intent(MusicService.this, MusicService.class));
                    mServiceInStartedState = true;
                }

                // The same notification id is used throughout, so each call replaces the single
                // notification instead of adding another.
                startForeground(MediaNotificationManager.NOTIFICATION_ID, notification);
            }

            private void updateNotificationForPause(PlaybackStateCompat state) {
                // stopForeground(false) drops foreground status but keeps the notification, which
                // notify then updates under the same id to show the paused state.
                stopForeground(false);
                Notification notification =
                        mMediaNotificationManager.getNotification(
                                mPlayback.getCurrentMedia(), state, getSessionToken());
                mMediaNotificationManager.getNotificationManager()
                        .notify(MediaNotificationManager.NOTIFICATION_ID, notification);
            }

            private void moveServiceOutOfStartedState(PlaybackStateCompat state) {
                // The notification is removed before the service stops itself. The flag is cleared
                // so the next playing state starts the service again.
                stopForeground(true);

                stopSelf();
                mServiceInStartedState = false;
            }
        }
    }

}
