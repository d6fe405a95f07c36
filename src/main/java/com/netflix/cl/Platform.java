package com.netflix.cl;

import com.netflix.cl.model.LoggingSchema;
import com.netflix.cl.model.LoggingSource;

/**
 * What the Logger needs from the app that hosts it: where its output goes and what the batches it
 * writes say about the app.
 */
public interface Platform {

    /**
     * Receives the JSON of each flushed batch (debug) and the reports of dropped events (error).
     */
    interface LocalLogger {
        void debug(String message);

        void debug(String format, Object... args);

        void error(String message);

        void error(String format, Object... args);

        void error(Throwable throwable, String message);

        void error(Throwable throwable, String format, Object... args);

        boolean isDebug();

        void trace(String message);

        void trace(String format, Object... args);
    }

    interface ErrorReporter {
        void logHandledException(String message);

        void logHandledException(String message, Throwable throwable);

        void logHandledException(Throwable throwable);
    }

    String getAppVersion();

    long getCurrentTimeInMs();

    ErrorReporter getErrorReporter();

    LocalLogger getLocalLogger();

    LoggingSchema getLoggingSchema();

    LoggingSource getLoggingSource();

    String getOsVersion();

    String getSchemaVersion();

    long getTimezoneAsUtcOffsetInMs();

    String getUserAgent();

    /**
     * Adds the app's contexts to the Logger again.
     */
    void reInit();
}
