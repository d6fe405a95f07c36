package com.netflix.mediaclient.util;

import android.os.Looper;

/**
 * Thread checks. The two checks only log when they fail, and say whether they passed.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    // True on the main thread.
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // Expects the main thread.
    public static boolean assertMainThread() {
        if (!isMainThread()) {
            android.util.Log.w("nf_thread", "Expected the main thread, on " + Thread.currentThread().getName());
            return false;
        }
        return true;
    }

    // Expects a thread other than the main one.
    public static boolean assertBackgroundThread() {
        if (isMainThread()) {
            android.util.Log.w("nf_thread", "Expected a background thread, on the main thread");
            return false;
        }
        return true;
    }
}
