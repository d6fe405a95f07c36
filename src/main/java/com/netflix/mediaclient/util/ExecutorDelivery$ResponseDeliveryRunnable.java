package com.netflix.mediaclient.util;

/**
 * The device categories.
 */
public enum ExecutorDelivery$ResponseDeliveryRunnable {
    PHONE,
    TABLET,
    ANDROID_TV,
    ANDROID_STB,
    CHROME_OS,
    SMART_DISPLAY
}
