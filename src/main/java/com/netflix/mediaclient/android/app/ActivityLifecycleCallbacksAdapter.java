/*
 * Supplies empty bodies for the seven core Application.ActivityLifecycleCallbacks methods. The
 * class is abstract even though it declares no abstract method, so it must be subclassed before it
 * can be registered.
 */
package com.netflix.mediaclient.android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that do nothing, so subclasses override only the ones they need.
 */
public abstract class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * outState is left untouched, so nothing is added to the saved state unless a subclass
     * overrides this.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
