/*
 * FormFactor compares a forced category to these names, ignoring case.
 */
package com.netflix.mediaclient.util;

/**
 * The device categories.
 */
public enum DeviceCategory {
    PHONE,
    TABLET,
    ANDROID_TV,
    ANDROID_STB,
    CHROME_OS,
    SMART_DISPLAY
}
