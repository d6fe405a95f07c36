package com.netflix.mediaclient.android.e;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A background task: executeOnExecutor(executor, params) runs doInBackground(params) on the
 * executor.
 */
public abstract class BackgroundTask {
    // The shared executor for background tasks.
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    protected abstract Object doInBackground(Object[] params);

    public final void executeOnExecutor(Executor executor, final Object... params) {
        executor.execute(() -> doInBackground(params));
    }
}
