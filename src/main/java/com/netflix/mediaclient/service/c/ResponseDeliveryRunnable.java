package com.netflix.mediaclient.service.c;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResponseDeliveryRunnable extends com.netflix.mediaclient.service.Cache implements Cache$Entry {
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
            ResponseDeliveryRunnable.this.loggingAgent.ExecutorDelivery();
        }
    };
    private BuildConfig loggingAgent;
    private final CacheDispatcher$1 listener;
    private ScheduledExecutorService scheduler;

    // Runs at most once.
    private void flushOnce() {
        // The check and the set happen under one lock, so when two threads race only one reaches
        // loggingAgent.Cache().
        synchronized (this.flushing) {
            if (this.flushing.get()) {
                return;
            }
            this.flushing.set(true);
        }
        this.loggingAgent.Cache();
    }

    public ResponseDeliveryRunnable(PlatformClientContext platformContext, CacheDispatcher$1 listener, String[] accountConfigs) {
        super(platformContext, accountConfigs);
        this.listener = listener;
    }

    public final String AuthFailureError() {
        return "log";
    }

    public final void BuildConfig() {
        com.netflix.mediaclient.service.configuration.b.CacheDispatcher.Network();
        this.loggingAgent.DefaultRetryPolicy();
    }

    public final void CacheDispatcher$1() {
        this.failureCount.set(0);
    }

    public final void DefaultRetryPolicy() {
        this.loggingAgent.CacheDispatcher$1();
    }

    protected final void ExecutorDelivery() {
        // BuildConfig() and DefaultRetryPolicy() use loggingAgent without a null check, so they
        // must not run before this method.
        this.loggingAgent = new Cache(b_(), this.Cache_3);
        this.scheduler = Executors.newSingleThreadScheduledExecutor(sThreadFactory);
        // Runs every 60 s after a 60 s start delay. Fixed delay means a slow flush pushes the next
        // one back.
        this.scheduler.scheduleWithFixedDelay(this.flushTask, 60000, 60000, TimeUnit.MILLISECONDS);
        // A one-off call after 30 s on the same single thread, so it never overlaps flushTask.
        this.scheduler.schedule(() -> flushOnce(), 30, TimeUnit.SECONDS);
        this.loggingAgent.Cache$Entry(this.scheduler);
        // With no listener, the scheduler is already running when the exception is thrown.
        if (this.listener != null) {
            this.listener.AuthFailureError(this.Cache_3.BuildConfig());
            AuthFailureError(com.netflix.mediaclient.android.app.AuthFailureError.Cache_3);
            return;
        }
        throw new IllegalStateException("SDK logger platform is not initialized!");
    }

    public final void ExecutorDelivery$ResponseDeliveryRunnable() {
        // The null check allows this call before ExecutorDelivery() has run.
        if (this.loggingAgent != null) {
            this.loggingAgent.BuildConfig();
        }
    }
}
