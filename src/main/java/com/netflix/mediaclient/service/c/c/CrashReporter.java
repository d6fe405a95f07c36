/*
 * Receives an uncaught exception together with the previously installed default handler.
 */
package com.netflix.mediaclient.service.c.c;

public interface CrashReporter {
    void reportCrash(Thread thread, Throwable th, Thread.UncaughtExceptionHandler uncaughtExceptionHandler);
}
