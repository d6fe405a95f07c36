/*
 * Logs gameplay start and stop events, app state changes and a periodic heartbeat for analytics.
 * It tracks three flags: playRequested, playing and profileActivated. GameplayStart is logged only
 * while the current profile is activated and nothing is already playing, and GameplayStop only
 * while playing. The constructor may log an initial start and begins the heartbeat loop on the
 * platform's handler thread. After that, app foreground and background calls, profile changes, and
 * the SDK activity listener move the flags. Each handler re-reads profile activation from the
 * UserAgent before deciding.
 */
package com.netflix.nfgsdk.internal.e;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.game.EngagementState;
import com.netflix.cl.model.event.discrete.AppHeartbeat;
import com.netflix.cl.model.event.discrete.game.AppStateChanged;
import com.netflix.cl.model.event.discrete.game.GameplayStart;
import com.netflix.cl.model.event.discrete.game.GameplayStop;
import com.netflix.cl.model.game.AppStateType;
import com.netflix.cl.model.game.EngagementType;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.c.NfgCallbacks;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlaySessionTracker {
    /**
     * Re-posts itself from sendHeartbeat, forming an endless loop on the handler's looper.
     */
    private final Runnable heartbeatRunnable = () -> {
       sendHeartbeat();
    };
    /**
     * 60 seconds between heartbeats.
     */
    private static long heartbeatIntervalMs = TimeUnit.SECONDS.toMillis(60L);

    private final Handler handler;
    private AtomicBoolean playRequested = new AtomicBoolean(false);
    private AtomicBoolean playing = new AtomicBoolean(false);
    private NfgCallbacks nfgSource;
    private UserAgent userAgent;
    private NfgCallbacks.SdkActivityListener stateListener = new NfgCallbacks.SdkActivityListener() {
        @Override
        public void onFirstSdkActivityStarted() {
            profileActivated = userAgent.isCurrentProfileActivated();
            if (playing.get() && profileActivated) {
                playRequested.set(false);
                Logger.INSTANCE.logEvent(new GameplayStop());
                playing.set(false);

            }

            pendingCheck = true;
        }

        @Override
        public void onLastSdkActivityStopped() {
            profileActivated = userAgent.isCurrentProfileActivated();
            if (pendingCheck) {
                // getAndSet makes only the first stop after a start act. It sets playRequested
                // even when the profile is not activated, so a later onAppForeground can still
                // start play.
                if (!playRequested.getAndSet(true)) {
                    if (profileActivated && !playing.get()) {
                        Logger.INSTANCE.logEvent(new GameplayStart());
                        playing.set(true);
                    }
                }

            }

            pendingCheck = false;
        }
    };
    private com.netflix.mediaclient.android.app.ActivityRegistry activityRegistry;
    private boolean foreground;
    private boolean profileActivated;
    private boolean pendingCheck;

    public PlaySessionTracker(com.netflix.mediaclient.service.ServiceProvider netflixPlatform) {
        // Heartbeats run on the platform's handler thread, not the caller's.
        this.handler = new Handler(netflixPlatform.getHandlerThread().getLooper());
        this.activityRegistry = netflixPlatform.getLifecycleCallbacks();
        this.nfgSource = netflixPlatform.getNfgCallbacks();
        this.nfgSource.addSdkActivityListener(this.stateListener);
        this.userAgent = netflixPlatform.getAgent(UserAgent.class);
        this.profileActivated  = this.userAgent.isCurrentProfileActivated();
        this.foreground = this.activityRegistry.hasStartedActivities();
        // The initial start needs an active profile, the foreground flag, and a positive value
        // from activityRegistry.getLiveActivityCount().
        boolean hasLiveActivities = this.activityRegistry.getLiveActivityCount() > 0;
        // Example: an activated profile, started activities and one live activity log
        // GameplayStart immediately. If any of the three is missing, play waits for a later
        // foreground or profile change.
        if (profileActivated && this.foreground && hasLiveActivities) {
            this.playRequested.set(true);
            Logger.INSTANCE.logEvent(new GameplayStart());
            this.playing.set(true);
        }

        // Posting with no delay sends the first heartbeat check at once; later ones repeat every
        // heartbeatIntervalMs.
        handler.post(heartbeatRunnable);
    }

    private void sendHeartbeat() {
        // Heartbeats are logged only while some activity is started, but the loop keeps
        // rescheduling itself in the background.
        if (activityRegistry.hasStartedActivities()) {
            Logger.INSTANCE.logEvent(new AppHeartbeat());
        }

        // Removing pending copies before re-posting keeps at most one heartbeat queued.
        handler.removeCallbacks(heartbeatRunnable);
        handler.postDelayed(heartbeatRunnable, heartbeatIntervalMs);

    }

    public final void onAppForeground() {
        this.profileActivated = userAgent.isCurrentProfileActivated();
        this.foreground = true;
        Logger.INSTANCE.addContext(new EngagementState(EngagementType.active));
        Logger.INSTANCE.logEvent(new AppStateChanged(AppStateType.foregrounded, AppStateType.backgrounded));
        // Resumes play only if it was requested earlier, by the constructor or the SDK activity
        // listener. Foregrounding alone does not start gameplay.
        if (playRequested.get() && profileActivated && !playing.get()) {
            Logger.INSTANCE.logEvent(new GameplayStart());
            playing.set(true);
        }
    }

    public final void onProfileChanged() {
        boolean prevProfileActivated = this.profileActivated;
        this.profileActivated = userAgent.isCurrentProfileActivated();
        // Only transitions count. A deactivated profile stops play, an activated one starts it,
        // and an unchanged state logs nothing.
        if (prevProfileActivated && !profileActivated) {
            if (playing.get()) {
                Logger.INSTANCE.logEvent(new GameplayStop());
                playing.set(false);
            }
        } else if (!prevProfileActivated && profileActivated && !playing.get()) {
            Logger.INSTANCE.logEvent(new GameplayStart());
            playing.set(true);
        }
    }

    public final void onAppBackground() {
        this.profileActivated = userAgent.isCurrentProfileActivated();
        this.foreground = false;
        // Gameplay stops only if the profile is still activated. An inactive profile leaves
        // playing set until onProfileChanged sees a transition.
        if (profileActivated && playing.get()) {
            Logger.INSTANCE.logEvent(new GameplayStop());
            playing.set(false);
        }
        Logger.INSTANCE.addContext(new EngagementState(EngagementType.inactive));
        Logger.INSTANCE.logEvent(new AppStateChanged(AppStateType.backgrounded, AppStateType.foregrounded));
    }
}
