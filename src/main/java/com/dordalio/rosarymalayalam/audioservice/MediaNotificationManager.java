/*
 * Creates a low-importance channel on Android O and above, then builds a MediaStyle notification
 * on each call from the track's description and the playback state. The single action button and
 * the swipe-away both go out as media-button PendingIntents, so they reach the session as PAUSE,
 * PLAY or STOP. onDestroy cancels whatever is posted under the fixed id.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.dordalio.rosarymalayalam.R;
import com.dordalio.rosarymalayalam.SplashActivity;

/**
 * Builds the notification MusicService shows while a prayer plays or is paused: title and text
 * from the track, a play or pause button by the state, and a tap that opens the app.
 */
public class MediaNotificationManager {

    private static final String CHANNEL_ID = "com.dordalio.rosarymalayalam.audio";
    /**
     * Posting again under this fixed id replaces the shown notification rather than adding
     * another.
     */
    static final int NOTIFICATION_ID = 412;

    private final MusicService mService;
    private final NotificationManager mNotificationManager;

    public MediaNotificationManager(MusicService service) {
        mService = service;
        mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; older versions ignore the channel id given to the
        // builder. Creating a channel whose id already exists updates it instead of failing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Audio prayers", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Removes the notification that MusicService posts under NOTIFICATION_ID.
     */
    public void onDestroy() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public Notification getNotification(MediaMetadataCompat metadata, PlaybackStateCompat state,
                                        MediaSessionCompat.Token token) {
        // Any state other than PLAYING, including PAUSED, STOPPED or BUFFERING, gets the Play
        // button.
        boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        MediaDescriptionCompat description = metadata.getDescription();
        // The media buttons reach the session through androidx's MediaButtonReceiver.
        NotificationCompat.Action action = isPlaying
                ? new NotificationCompat.Action(R.drawable.ic_pause_circle, "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PAUSE))
                : new NotificationCompat.Action(R.drawable.ic_play_circle, "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY));
        Intent openApp = new Intent(mService, SplashActivity.class);
        // setShowActionsInCompactView(0) points at the only action added, so the collapsed
        // notification still shows play or pause.
        return new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(description.getIconBitmap())
                .setContentIntent(PendingIntent.getActivity(mService, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(action)
                .build();
    }
}
