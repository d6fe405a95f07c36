/*
 * Declares what the game can ask of the SDK: checking the user's sign-in, showing or hiding the
 * menu in an activity, setting the locale, crash reporting and the version.
 */
package com.netflix.android.api.netflixsdk;

import android.app.Activity;

import com.netflix.android.api.common.CrashReporterConfig;

/**
 * The SDK as the game sees it.
 */
public interface NetflixSdk {
    void checkUserAuth(Activity activity);

    void showNetflixMenu(Activity activity, int container);

    void hideNetflixMenu(Activity activity);

    void setLocale(Locale locale);

    void logHandledException(Throwable throwable);

    void leaveBreadcrumb(String message);

    String getSdkVersion();

    CrashReporterConfig getCrashReporterConfig();
}
