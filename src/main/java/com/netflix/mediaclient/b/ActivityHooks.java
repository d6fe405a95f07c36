package com.netflix.mediaclient.b;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Hooks the SDK activities call from their lifecycle.
 */
public final class ActivityHooks {
    private ActivityHooks() {
    }

    /**
     * The SDK activities created and not yet destroyed, held weakly.
     */
    public static final class Tracker {
        private static final Set<Activity> live = Collections.newSetFromMap(new WeakHashMap<>());

        private Tracker() {
        }

        public static synchronized void onCreate(Activity activity) {
            live.add(activity);
        }

        public static synchronized void onDestroy(Activity activity) {
            live.remove(activity);
        }
    }
}
