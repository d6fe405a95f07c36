/*
 * Saves an uncaught exception as JSON under NF_CrashReport in preferences, where LoggingPolicy
 * reads it, then passes the crash on to the previous default handler.
 */
package com.netflix.mediaclient.service.c.c;

import android.content.Context;

import com.netflix.mediaclient.service.configuration.LastCrashError;
import com.netflix.mediaclient.util.PreferenceUtils;

import org.json.JSONException;

public final class CrashReportHandler implements CrashReporter {
    private final Context context;

    public CrashReportHandler(Context context) {
        this.context = context;
    }

    public final void reportCrash(Thread thread, Throwable ex, Thread.UncaughtExceptionHandler defaultHandler) {
        LastCrashError data = new LastCrashError(ex, null);
        try {
            PreferenceUtils.Cache$Entry(this.context, "NF_CrashReport", data.toJson().toString());
            try {
                // A commit of the nfxpref preferences is attempted, and any failure is ignored so
                // the crash still reaches the default handler.
                this.context.getSharedPreferences("nfxpref", 0).edit().commit();
            } catch (Throwable th2) {
            }
        } catch (JSONException e) {
            // The previous handler runs on both paths, even when the report could not be
            // serialized.
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        defaultHandler.uncaughtException(thread, ex);
    }
}
