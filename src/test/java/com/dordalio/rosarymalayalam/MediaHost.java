/*
 * Routes media-session traffic between framework MediaController and MediaSession objects inside
 * one Robolectric process. HostSession registers a session the first time its flags are set, keeps
 * the flags and a copy of the queue, and pushes queue and metadata changes to every known
 * controller that holds the same token. HostController records each controller as it is
 * constructed and answers flags and queue from its session. Transport controls and sendCommand
 * find the controller's session by token and invoke the session's dispatch methods reflectively,
 * passing a RemoteUserInfo for the caller. Both registries are static and are emptied by
 * HostSession's resetter.
 */
package com.dordalio.rosarymalayalam;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test-only stand-in for the part of the system media service that Robolectric lacks (see
 * BUILD-NOTES): it carries controllers' transport controls and commands to their session, and the
 * session's flags, queue and metadata to its controllers. The app's classes are untouched.
 */
public final class MediaHost {

    /**
     * Sessions are added when their flags are first set and removed on release.
     */
    private static final List<MediaSession> sessions = new ArrayList<>();
    /**
     * Every controller built with a session token, kept until reset.
     */
    private static final List<MediaController> controllers = new ArrayList<>();

    private MediaHost() {
    }

    /**
     * Linear search by token equality; returns null when no registered session matches, such as
     * before setFlags or after release.
     */
    private static HostSession sessionFor(MediaSession.Token token) {
        for (MediaSession session : sessions) {
            if (session.getSessionToken().equals(token)) {
                return Shadow.extract(session);
            }
        }
        return null;
    }

    private static void dispatch(MediaController controller, String method, ClassParameter<?>... args) {
        HostSession session = sessionFor(controller.getSessionToken());
        // Without a known session the call is dropped.
        if (session == null) {
            return;
        }
        ClassParameter<?>[] all = new ClassParameter<?>[args.length + 1];
        // The framework's dispatch methods take the caller's RemoteUserInfo as their first
        // parameter, so it is prepended to the arguments: a seek to 6000 becomes
        // dispatchSeekTo(info, 6000L).
        all[0] = ClassParameter.from(RemoteUserInfo.class,
                new RemoteUserInfo(controller.getPackageName(), Process.myPid(), Process.myUid()));
        System.arraycopy(args, 0, all, 1, args.length);
        // The dispatch methods are hidden on MediaSession, hence the reflective call on the real
        // object.
        ReflectionHelpers.callInstanceMethod(session.real, method, all);
    }

    @Implements(MediaSession.class)
    public static class HostSession extends ShadowMediaSession {
        @RealObject
        MediaSession real;
        private long flags;
        private List<MediaSession.QueueItem> queue;

        /** MediaSessionCompat sets the flags of every session it makes, so it is known from here on. */
        @Implementation
        protected void setFlags(int flags) {
            this.flags = flags;
            // The contains check keeps repeated setFlags calls from registering the same session
            // twice.
            if (!sessions.contains(real)) {
                sessions.add(real);
            }
        }

        @Implementation
        protected void setQueue(List<MediaSession.QueueItem> queue) {
            // The list is copied so later changes by the caller don't alter what controllers read;
            // null stays null.
            this.queue = queue == null ? null : new ArrayList<>(queue);
            for (MediaController controller : controllers) {
                // Only controllers sharing this session's token are notified, and each of their
                // callbacks receives the stored copy.
                if (controller.getSessionToken().equals(real.getSessionToken())) {
                    for (MediaController.Callback callback : ((HostController) Shadow.extract(controller)).getCallbacks()) {
                        callback.onQueueChanged(this.queue);
                    }
                }
            }
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            for (MediaController controller : controllers) {
                if (controller.getSessionToken().equals(real.getSessionToken())) {
                    HostController host = Shadow.extract(controller);
                    // Metadata is stored on the controller before the callback runs, so
                    // getMetadata inside the callback already returns it.
                    host.setMetadata(metadata);
                    host.executeOnMetadataChanged(metadata);
                }
            }
        }

        @Implementation
        protected void release() {
            // After release, this session's controllers answer 0 flags and a null queue and their
            // commands are dropped.
            sessions.remove(real);
        }

        @Resetter
        public static void reset() {
            // Clears the parent shadow's static state as well as both registries.
            ShadowMediaSession.reset();
            sessions.clear();
            controllers.clear();
        }
    }

    @Implements(MediaController.class)
    public static class HostController extends ShadowMediaController {
        @RealObject
        MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // The parent constructor runs first so the controller has its token before it is
            // registered.
            super.__constructor__(context, token);
            controllers.add(real);
        }

        @Implementation
        protected long getFlags() {
            HostSession session = sessionFor(real.getSessionToken());
            return session == null ? 0 : session.flags;
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            HostSession session = sessionFor(real.getSessionToken());
            return session == null ? null : session.queue;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            dispatch(real, "dispatchCommand", ClassParameter.from(String.class, command),
                    ClassParameter.from(Bundle.class, args), ClassParameter.from(ResultReceiver.class, cb));
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class HostTransportControls {
        @RealObject
        MediaController.TransportControls real;

        private MediaController controller() {
            // TransportControls is an inner class of MediaController; its outer-instance field
            // this$0 gives the controller whose session receives the call.
            return ReflectionHelpers.getField(real, "this$0");
        }

        @Implementation
        protected void prepare() {
            dispatch(controller(), "dispatchPrepare");
        }

        @Implementation
        protected void play() {
            dispatch(controller(), "dispatchPlay");
        }

        @Implementation
        protected void pause() {
            dispatch(controller(), "dispatchPause");
        }

        @Implementation
        protected void stop() {
            dispatch(controller(), "dispatchStop");
        }

        @Implementation
        protected void skipToNext() {
            dispatch(controller(), "dispatchNext");
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch(controller(), "dispatchPrevious");
        }

        @Implementation
        protected void seekTo(long position) {
            // The position is passed as a primitive long to match the dispatch method's parameter
            // type.
            dispatch(controller(), "dispatchSeekTo", ClassParameter.from(long.class, position));
        }
    }
}
