/*
 * Gives the logging library fixed platform facts and a few live values: the clock, the default
 * time-zone offset, the OS API level, and an interaction mode read from an optional activity
 * registry. Its local logger and error reporter accept every call and do nothing, and isDebug
 * answers false. reInit hands back to LoggerSetup to re-add the logger contexts, using the context
 * held by the initialization result.
 */
package com.netflix.mediaclient.service.c;

import android.os.Build;

import com.netflix.cl.NetflixAppPlatform;
import com.netflix.cl.Platform;
import com.netflix.cl.model.AllocationMode;
import com.netflix.cl.model.ComputationMode;
import com.netflix.cl.model.InteractionMode;
import com.netflix.cl.model.LoggingSchema;
import com.netflix.cl.model.LoggingSource;

import java.util.Date;
import java.util.TimeZone;

public final class NetflixPlatform implements NetflixAppPlatform.NetflixAppPlatformImpl {

    /**
     * Optional; until setConfig supplies a registry, the interaction mode reports indirect.
     */
    private com.netflix.mediaclient.android.app.ActivityRegistry config;

    private final Platform.LocalLogger localLogger;
    private final Platform.ErrorReporter errorReporter;

    public NetflixPlatform() {
        // Every method body here is empty, so library log lines at any level are dropped.
        localLogger = new Platform.LocalLogger() {
            @Override
            public void debug(String s) {

            }

            @Override
            public void debug(String s, Object... objects) {

            }

            @Override
            public void error(String s) {

            }

            @Override
            public void error(String s, Object... objects) {

            }

            @Override
            public void error(Throwable throwable, String s) {

            }

            @Override
            public void error(Throwable throwable, String s, Object... objects) {

            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public void trace(String s) {

            }

            @Override
            public void trace(String s, Object... objects) {

            }
        };

        // Handled exceptions passed to the library are discarded, with or without a message.
        errorReporter = new Platform.ErrorReporter() {
            @Override
            public void logHandledException(String s) {

            }

            @Override
            public void logHandledException(String s, Throwable throwable) {

            }

            @Override
            public void logHandledException(Throwable throwable) {

            }
        };
    }

    /**
     * Takes effect on the next getCurrentInteractionMode call; passing null returns the mode to
     * indirect.
     */
    public final void setConfig(com.netflix.mediaclient.android.app.ActivityRegistry config) {
        this.config = config;
    }

    @Override
    public final String getAppVersion() {
        return "NA";
    }

    @Override
    public final ComputationMode getCurrentComputationMode() {
        return ComputationMode.normal;
    }

    /**
     * Direct only while a registry is set and reports started activities; in all other cases
     * indirect.
     */
    @Override
    public final InteractionMode getCurrentInteractionMode() {
        if (config == null) {
            return InteractionMode.indirect;
        } else {
            return config.hasStartedActivities() ? InteractionMode.direct : InteractionMode.indirect;
        }
    }

    @Override
    public final AllocationMode getCurrentMemoryAllocationMode() {
        return AllocationMode.normal;
    }

    /**
     * Wall-clock time, so readings can move backward if the device clock is changed.
     */
    @Override
    public final long getCurrentTimeInMs() {
        return System.currentTimeMillis();
    }

    @Override
    public final Platform.ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    @Override
    public final Platform.LocalLogger getLocalLogger() {
        return localLogger;
    }

    @Override
    public final LoggingSchema getLoggingSchema() {
        return LoggingSchema.netflixApp;
    }

    @Override
    public final LoggingSource getLoggingSource() {
        return LoggingSource.androidGame;
    }

    @Override
    public final String getMdxJsVersion() {
        return "NA";
    }

    @Override
    public final String getMdxLibVersion() {
        return "NA";
    }

    @Override
    public final String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public final String getSchemaVersion() {
        return "2.3.5-1.233.0";
    }

    /**
     * Recomputed on each call, so a zone change or a daylight-saving switch shows up at once; the
     * int offset widens to long.
     */
    @Override
    public final long getTimezoneAsUtcOffsetInMs() {
        return TimeZone.getDefault().getOffset(new Date().getTime());
    }

    @Override
    public final String getUserAgent() {
        return "Android Gaming SDK";
    }

    /**
     * getClientContext must return non-null here, or a NullPointerException follows. Because
     * addContexts first runs the session check, a test-run session can start at this point if its
     * keys were cached since startup.
     */
    @Override
    public final void reInit() {
        LoggerSetup.addContexts(com.netflix.mediaclient.service.InitializationAgentResult.getClientContext().getContext());
    }
}
