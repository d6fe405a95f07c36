/*
 * Lifecycle hooks a service reports through: start, stop, scheduling on a given executor, ready,
 * release and error.
 */
package com.netflix.mediaclient.service.c;

import java.util.concurrent.ScheduledExecutorService;

public interface ServiceCallback {
    void onStart();

    void onStop();

    void onSchedule(ScheduledExecutorService tasks);

    void onReady();

    void onRelease();

    void onError();
}
