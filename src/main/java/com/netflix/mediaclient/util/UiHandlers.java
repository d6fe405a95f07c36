package com.netflix.mediaclient.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers for posting to the UI.
 */
public final class UiHandlers {
    // Posts to the main thread.
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiHandlers() {
    }
}
