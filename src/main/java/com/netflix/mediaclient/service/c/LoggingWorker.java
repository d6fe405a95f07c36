package com.netflix.mediaclient.service.c;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.mediaclient.service.ServiceProvider;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The logging agent's worker: each call keeps the logger's connection context in line with the
 * active network, then has the logger send the events it holds.
 */
final class LoggingWorker implements ServiceCallback {
    private final Context context;
    private final NetworkMonitor networkMonitor = new NetworkMonitor();

    LoggingWorker(Context context, ServiceProvider serviceProvider) {
        this.context = context;
    }

    private void flush() {
        networkMonitor.updateConnection(context);
        Logger.INSTANCE.flush();
    }

    @Override
    public void onStart() {
        flush();
    }

    @Override
    public void onStop() {
        flush();
    }

    // The worker schedules nothing of its own.
    @Override
    public void onSchedule(ScheduledExecutorService tasks) {
    }

    @Override
    public void onReady() {
        flush();
    }

    @Override
    public void onRelease() {
        flush();
    }

    @Override
    public void onError() {
        flush();
    }
}
