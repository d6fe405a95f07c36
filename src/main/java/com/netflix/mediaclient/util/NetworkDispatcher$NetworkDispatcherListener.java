package com.netflix.mediaclient.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * The device form factor. A category forced by the configuration (a device category name such as
 * "tablet" or "android_tv", in any case) wins over what the device reports.
 */
public final class NetworkDispatcher$NetworkDispatcherListener {
    private static volatile String forcedCategory;

    private NetworkDispatcher$NetworkDispatcherListener() {
    }

    // Forces a category; null goes back to what the device reports.
    public static void Cache$Entry(String category) {
        forcedCategory = category;
    }

    // The forced category, or null.
    public static String AuthFailureError() {
        return forcedCategory;
    }

    private static boolean isForced(ExecutorDelivery$ResponseDeliveryRunnable category) {
        return category.name().equalsIgnoreCase(forcedCategory);
    }

    // A set-top box: only when forced, since a box reports itself as a TV.
    public static boolean AuthFailureError(Context context) {
        return isForced(ExecutorDelivery$ResponseDeliveryRunnable.ANDROID_STB);
    }

    // A TV: forced, or in television mode, or with the leanback feature.
    public static boolean Cache$Entry(Context context) {
        if (forcedCategory != null) {
            return isForced(ExecutorDelivery$ResponseDeliveryRunnable.ANDROID_TV);
        }
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    // A tablet: forced, or a smallest screen width of 600 dp or more.
    public static boolean BuildConfig(Context context) {
        if (forcedCategory != null) {
            return isForced(ExecutorDelivery$ResponseDeliveryRunnable.TABLET);
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
