package com.netflix.mediaclient.android.app;

import android.app.Activity;
import android.os.Bundle;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.AppStateChanged;
import com.netflix.cl.model.game.AppStateType;
import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.mediaclient.ui.SdkBaseActivity;
import com.netflix.nfgsdk.c.NfgCallbacks;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityTracker
  extends ExecutorDelivery
  implements ActivityRegistry, NfgCallbacks
{
  private final AtomicInteger liveActivities = new AtomicInteger(1);
  private final List<ActivityRegistry.Listener> listeners = Collections.synchronizedList(new ArrayList<>());
  private final Set<Integer> startedActivities = new HashSet<>();
  private final AtomicInteger sdkStartedCount = new AtomicInteger();
  private final List<NfgCallbacks.SdkActivityListener> sdkListeners = Collections.synchronizedList(new ArrayList<>());
  
  public ActivityTracker(PlatformClientContext paramPlatformClientContext)
  {
    paramPlatformClientContext.getContext();
    Logger.INSTANCE.logEvent(new AppStateChanged(AppStateType.foregrounded, AppStateType.none));
  }
  
  public final void registerActivity(Activity paramActivity)
  {
    onActivityStarted(paramActivity);
  }
  
  public final void addSdkActivityListener(NfgCallbacks.SdkActivityListener paramCache)
  {
    if (!this.sdkListeners.contains(paramCache)) {
      this.sdkListeners.add(paramCache);
    }
  }
  
  public final int getLiveActivityCount()
  {
    return this.liveActivities.get();
  }
  
  public final void addListener(ActivityRegistry.Listener paramListener)
  {
    if (!this.listeners.contains(paramListener)) {
      this.listeners.add(paramListener);
    }
  }
  
  public final boolean hasStartedActivities()
  {
    boolean bool;
    if (this.startedActivities.size() > 0) {
      bool = true;
    } else {
      bool = false;
    }
    Boolean.valueOf(bool);
    return bool;
  }
  
  public final void onActivityCreated(Activity paramActivity, Bundle paramBundle)
  {
    this.liveActivities.incrementAndGet();
  }
  
  public final void onActivityDestroyed(Activity paramActivity)
  {
    this.liveActivities.decrementAndGet();
  }
  
  public final void onActivityPaused(Activity paramActivity)
  {
    super.onActivityPaused(paramActivity);
  }
  
  public final void onActivityResumed(Activity paramActivity)
  {
    super.onActivityResumed(paramActivity);
  }
  
  // The first started SDK activity and the first started activity notify their listeners.
  public final void onActivityStarted(Activity paramActivity)
  {
    paramActivity.getClass().getCanonicalName();
    if (this.startedActivities.contains(paramActivity.hashCode()))
    {
      paramActivity.getClass().getCanonicalName();
      return;
    }
    if (paramActivity instanceof SdkBaseActivity)
    {
      int k = this.sdkStartedCount.get() > 0 ? 1 : 0;
      this.sdkStartedCount.incrementAndGet();
      if (k == 0)
      {
        for (NfgCallbacks.SdkActivityListener sdkListener : this.sdkListeners) {
          sdkListener.onFirstSdkActivityStarted();
        }
      }
    }
    int j = this.startedActivities.size() <= 0 ? 1 : 0;
    int hashCode = paramActivity.hashCode();
    this.startedActivities.add(hashCode);
    if (j != 0)
    {
      boolean bool = this.startedActivities.size() > 0;
      Boolean.valueOf(bool);
      if (bool)
      {
        for (ActivityRegistry.Listener listener : this.listeners) {
          listener.onForeground(this);
        }
      }
    }
    NetflixActivityStateManager.INSTANCE.onAnyActivityStart(paramActivity);
  }
  
  // The last stopped SDK activity and the last stopped activity notify their listeners.
  public final void onActivityStopped(Activity paramActivity)
  {
    paramActivity.getClass().getCanonicalName();
    if (paramActivity instanceof SdkBaseActivity)
    {
      int i = this.sdkStartedCount.get() == 1 ? 1 : 0;
      this.sdkStartedCount.decrementAndGet();
      if (i != 0)
      {
        for (NfgCallbacks.SdkActivityListener sdkListener : this.sdkListeners) {
          sdkListener.onLastSdkActivityStopped();
        }
      }
    }
    int j = this.startedActivities.size() > 0 ? 1 : 0;
    int hashCode = paramActivity.hashCode();
    this.startedActivities.remove(hashCode);
    if (j != 0)
    {
      boolean bool = this.startedActivities.size() > 0;
      Boolean.valueOf(bool);
      if (!bool)
      {
        for (ActivityRegistry.Listener listener : this.listeners) {
          listener.getClass().getSimpleName();
          listener.onBackground(this);
        }
      }
    }
  }
}
