package com.netflix.mediaclient.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts: system properties, API level, screen, and the memory level read once at start.
 */
public final class DeviceInfo {
    private static final long GB = 1024L * 1024L * 1024L;
    // "unknown" until initialize has read the device's memory.
    private static String memoryLevel = "unknown";

    private DeviceInfo() {
    }

    // Reads the device's total memory: below 2 GB is "low", below 4 GB "mid", else "high".
    public static void initialize(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem > 0) {
            memoryLevel = info.totalMem < 2 * GB ? "low" : info.totalMem < 4 * GB ? "mid" : "high";
        }
    }

    // The device memory level.
    public static String getMemoryLevel() {
        return memoryLevel;
    }

    // False only when the device is known to have low memory.
    public static boolean hasEnoughMemory() {
        return !"low".equals(memoryLevel);
    }

    // The API level as text.
    public static String getApiLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // A system property, or the default when it is unset or can not be read.
    public static String getSystemProperty(String key, String def) {
        try {
            String value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null ? def : value;
        } catch (Throwable t) {
            return def;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }
}
