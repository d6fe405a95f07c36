package com.netflix.mediaclient.util;

import android.os.Looper;

/**
 * Thread checks. The two checks only log when they fail, and say whether they passed.
 */
public final class Request$Priority {
    private Request$Priority() {
    }

    // True on the main thread.
    public static boolean BuildConfig() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // Expects the main thread.
    public static boolean Cache$Entry() {
        if (!BuildConfig()) {
            android.util.Log.w("nf_thread", "Expected the main thread, on " + Thread.currentThread().getName());
            return false;
        }
        return true;
    }

    // Expects a thread other than the main one.
    public static boolean Cache() {
        if (BuildConfig()) {
            android.util.Log.w("nf_thread", "Expected a background thread, on the main thread");
            return false;
        }
        return true;
    }
}
