package com.netflix.mediaclient.android.app;

import android.app.Activity;
import android.content.Context;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.mediaclient.ui.SdkBaseActivity;
import com.netflix.nfgsdk.a.SdkUiObserver;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Foreground means the set of started activity hashes is non-empty; SDK UI is visible while
 * started SdkBaseActivity instances are counted above 0. Listeners hear only the transitions.
 */
public final class CompositeMetrics extends ActivityLifecycleTracker implements AppForegroundState, SdkUiObserver {
    private final Set<ActivityListener> activityListeners;
    private final List<AppStateListener> appStateListeners;
    /**
     * Held weakly so a destroyed activity can be collected; getCurrentActivity may return null.
     */
    private WeakReference<Activity> currentActivity;
    private final AtomicInteger sdkActivityVisibleCount;
    private final List<SdkUiListener> sdkUiListeners;
    private final Set<Integer> startedActivityHashes = new HashSet();
    private final AtomicInteger resumedCount = new AtomicInteger(1);
    private final Context context;

    public CompositeMetrics(PlatformClientContext platformClientContext) {
        this.sdkActivityVisibleCount = new AtomicInteger();
        this.appStateListeners = Collections.synchronizedList(new ArrayList());
        this.activityListeners = Collections.synchronizedSet(new HashSet());
        this.sdkUiListeners = Collections.synchronizedList(new ArrayList());
        Log.debug("nf_appVisible", "AppStateChanged:: Changing app state from none to foreground");
        this.context = platformClientContext.set();
    }

    @Override
    public Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = this.currentActivity;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        this.resumedCount.incrementAndGet();
        this.currentActivity = new WeakReference<>(activity);
        Log.debug("nf_appVisible", "send onActivity:: activityAvailabilityListeners ");
        // Iterating a synchronizedSet requires holding its lock, or a concurrent add or remove can
        // throw ConcurrentModificationException.
        synchronized (this.activityListeners) {
            Iterator<ActivityListener> it = this.activityListeners.iterator();
            while (it.hasNext()) {
                ActivityListener next = it.next();
                WeakReference<Activity> weakReference = this.currentActivity;
                // If the activity has already been collected, no listener is called.
                Activity activity2 = weakReference != null ? weakReference.get() : null;
                if (activity2 != null) {
                    next.onActivity(activity2);
                }
            }
        }
        Log.lifecycle("nf_appVisible", "onActivityResumed " + activity.getClass().getCanonicalName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Log.lifecycle("nf_appVisible", "onActivityPaused " + activity.getClass().getCanonicalName());
        this.resumedCount.decrementAndGet();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.lifecycle("nf_appVisible", "onActivityStarted %s", activity.getClass().getCanonicalName());
        // A repeated start of an activity already in the set returns here, so neither the SDK
        // count nor the foreground event is repeated.
        if (this.startedActivityHashes.contains(activity.hashCode())) {
            Log.lifecycle("nf_appVisible", "onActivityStarted %s alreadyDone", activity.getClass().getCanonicalName());
            return;
        }
        if (activity instanceof SdkBaseActivity) {
            Log.debug("nf_appVisible", "visible mSdkActivitiesVisibleCount = " + this.sdkActivityVisibleCount.get());
            // Read before the increment, so onSdkUiVisible fires only on the 0 to 1 step.
            boolean z2 = this.sdkActivityVisibleCount.get() > 0;
            this.sdkActivityVisibleCount.incrementAndGet();
            if (z2) {
                Log.debug("nf_appVisible", "sendNetflixUiChange: SDK UI from visible to visible");
            } else {
                Log.debug("nf_appVisible", "sendNetflixUiChange: mSdkActivitiesVisibleCount SDK UI (activity) from hidden to visible");
                for (SdkUiListener sdkUiListener : this.sdkUiListeners) {
                    sdkUiListener.onSdkUiVisible();
                }
            }
        }
        // Read before adding, so the foreground event fires only when the set goes from empty to
        // non-empty; the check below is then true because the hash was just added.
        boolean z3 = this.startedActivityHashes.size() <= 0;
        this.startedActivityHashes.add(activity.hashCode());
        if (z3) {
            Log.debug("nf_appVisible", "Application was in background, send AppInForegroundEvent");
            if (isAppInForeground()) {
                synchronized (this.appStateListeners) {
                    for (AppStateListener appStateListener : this.appStateListeners) {
                        appStateListener.onForeground(this);
                    }
                }
            }
        } else {
            Log.debug("nf_appVisible", "Application was already in foreground, do NOT send event");
        }
        NetflixActivityStateManager.INSTANCE.onAnyActivityStart(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.lifecycle("nf_appVisible", "onActivityStopped %s", activity.getClass().getCanonicalName());
        if (activity instanceof SdkBaseActivity) {
            Log.debug("nf_appVisible", "hidden mSdkActivitiesVisibleCount = " + this.sdkActivityVisibleCount.get());
            // Decrement then test: going 1 to 0 notifies onSdkUiHidden, 2 to 1 does not.
            this.sdkActivityVisibleCount.decrementAndGet();
            if (this.sdkActivityVisibleCount.get() > 0) {
                Log.warn("nf_appVisible", "sendNetflixUiChange: SDK UI from hidden to hidden?");
            } else {
                Log.debug("nf_appVisible", "sendNetflixUiChange: mSdkActivitiesVisibleCount SDK UI (activity) from visible to hidden, report");
                for (SdkUiListener sdkUiListener : this.sdkUiListeners) {
                    sdkUiListener.onSdkUiHidden();
                }
            }
        }
        // Read before removal; the background event is sent only if the set is empty after
        // removal, otherwise the method returns below.
        boolean z = this.startedActivityHashes.size() > 0;
        // Removing a hash that was never added changes nothing.
        this.startedActivityHashes.remove(activity.hashCode());
        if (z) {
            Log.debug("nf_appVisible", "Application was in foreground, send AppInBackgroundEvent");
            if (isAppInForeground()) {
                return;
            }
            synchronized (this.appStateListeners) {
                for (AppStateListener appStateListener : this.appStateListeners) {
                    Log.debug("nf_appVisible", "sendAppInBackgroundEvent:: listener: %s ", appStateListener.getClass().getSimpleName());
                    appStateListener.onBackground(this);
                }
            }
            return;
        }
        Log.debug("nf_appVisible", "Application was already in background, do NOT send event");
    }

    @Override
    public boolean isAppInForeground() {
        boolean z = this.startedActivityHashes.size() > 0;
        Log.debug("nf_appVisible", "isApplicationInForeground: %b", Boolean.valueOf(z));
        return z;
    }

    @Override
    public boolean isAppInBackground() {
        return !isAppInForeground();
    }

    @Override // com.netflix.mediaclient.android.app.AppForegroundState
    public void addAppStateListener(AppStateListener appStateListener) {
        // A listener already registered is not added again, so it hears each transition once.
        if (!this.appStateListeners.contains(appStateListener)) {
            this.appStateListeners.add(appStateListener);
        }
    }

    @Override // com.netflix.mediaclient.android.app.AppForegroundState
    public void addActivityListener(ActivityListener activityListener) {
        // The set drops duplicate registrations.
        this.activityListeners.add(activityListener);
    }

    @Override // com.netflix.mediaclient.android.app.AppForegroundState
    public void removeAppStateListener(AppStateListener appStateListener) {
        this.appStateListeners.remove(appStateListener);
    }

    @Override // com.netflix.mediaclient.android.app.AppForegroundState
    public void removeActivityListener(ActivityListener activityListener) {
        this.activityListeners.remove(activityListener);
    }

    @Override // com.netflix.nfgsdk.a.SdkUiObserver
    public void addSdkUiListener(SdkUiListener sdkUiListener) {
        if (!this.sdkUiListeners.contains(sdkUiListener)) {
            this.sdkUiListeners.add(sdkUiListener);
        }
    }
}
