/*
 * Lets callers register foreground and background listeners, count live activities, check for
 * started ones and feed in an activity by hand. Each callback receives the registry so it can
 * query that state.
 */
package com.netflix.mediaclient.android.app;

import android.app.Activity;

public abstract interface ActivityRegistry
{
  public abstract void addListener(Listener paramListener);
  
  public abstract int getLiveActivityCount();
  
  public abstract boolean hasStartedActivities();
  
  public abstract void registerActivity(Activity paramActivity);
  
  public static abstract interface Listener
  {
    public abstract void onBackground(ActivityRegistry paramActivityRegistry);
    
    public abstract void onForeground(ActivityRegistry paramActivityRegistry);
  }
}
