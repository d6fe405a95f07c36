package com.netflix.mediaclient.service.c;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoggingAgentImpl extends com.netflix.mediaclient.service.BaseAgent implements LoggingAgent {
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public final Thread newThread(Runnable r) {
            // Threads are named "LoggingAgent #1", "#2", and so on. The counter is static, so all
            // instances share it.
            return new Thread(r, "LoggingAgent #" + this.mCount.getAndIncrement());
        }
    };
    private final AtomicInteger failureCount = new AtomicInteger();
    private final AtomicBoolean flushing = new AtomicBoolean(false);
    private Runnable flushTask = new Runnable() {
        public final void run() {
            LoggingAgentImpl.this.worker.onError();
        }
    };
    private ServiceCallback worker;
    private final NetflixPlatform platform;
    private ScheduledExecutorService scheduler;

    // Runs at most once.
    private void flushOnce() {
        // The check and the set happen under one lock, so when two threads race only one reaches
        // worker.onStop().
        synchronized (this.flushing) {
            if (this.flushing.get()) {
                return;
            }
            this.flushing.set(true);
        }
        this.worker.onStop();
    }

    public LoggingAgentImpl(PlatformClientContext platformContext, NetflixPlatform platform, String[] dependencies) {
        super(platformContext, dependencies);
        this.platform = platform;
    }

    public final String getName() {
        return "log";
    }

    public final void reset() {
        com.netflix.mediaclient.service.configuration.b.CryptoManager.resetRandomId();
        this.worker.onRelease();
    }

    public final void resetFailureCount() {
        this.failureCount.set(0);
    }

    public final void onProfileSwitch() {
        this.worker.onReady();
    }

    protected final void onInitialize() {
        // reset() and onProfileSwitch() use worker without a null check, so they
        // must not run before this method (onInitialize).
        this.worker = new LoggingWorker(getAppContext(), this.serviceProvider);
        this.scheduler = Executors.newSingleThreadScheduledExecutor(sThreadFactory);
        // Runs every 60 s after a 60 s start delay. Fixed delay means a slow flush pushes the next
        // one back.
        this.scheduler.scheduleWithFixedDelay(this.flushTask, 60000, 60000, TimeUnit.MILLISECONDS);
        // A one-off call after 30 s on the same single thread, so it never overlaps flushTask.
        this.scheduler.schedule(() -> flushOnce(), 30, TimeUnit.SECONDS);
        this.worker.onSchedule(this.scheduler);
        // With no platform, the scheduler already started is shut down before the exception is
        // thrown.
        if (this.platform != null) {
            this.platform.setConfig(this.serviceProvider.getLifecycleCallbacks());
            setStatus(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
            return;
        }
        this.scheduler.shutdownNow();
        throw new IllegalStateException("SDK logger platform is not initialized!");
    }

    public final void flush() {
        // The null check allows this call before onInitialize() has run.
        if (this.worker != null) {
            this.worker.onStart();
        }
    }
}
