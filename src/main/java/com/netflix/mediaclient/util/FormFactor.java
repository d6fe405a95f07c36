package com.netflix.mediaclient.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * The device form factor. A category forced by the configuration (a device category name such as
 * "tablet" or "android_tv", in any case) wins over what the device reports.
 */
public final class FormFactor {
    private static volatile String forcedCategory;

    private FormFactor() {
    }

    // Forces a category; null goes back to what the device reports.
    public static void setForcedCategory(String category) {
        forcedCategory = category;
    }

    // The forced category, or null.
    public static String getForcedCategory() {
        return forcedCategory;
    }

    private static boolean isForced(DeviceCategory category) {
        return category.name().equalsIgnoreCase(forcedCategory);
    }

    // A set-top box: only when forced, since a box reports itself as a TV.
    public static boolean isSetTopBox(Context context) {
        return isForced(DeviceCategory.ANDROID_STB);
    }

    // A TV: forced, or in television mode, or with the leanback feature.
    public static boolean isTv(Context context) {
        if (forcedCategory != null) {
            return isForced(DeviceCategory.ANDROID_TV);
        }
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    // A tablet: forced, or a smallest screen width of 600 dp or more.
    public static boolean isTablet(Context context) {
        if (forcedCategory != null) {
            return isForced(DeviceCategory.TABLET);
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
