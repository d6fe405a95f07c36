package com.netflix.mediaclient.android.e;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A background task: AuthFailureError(executor, params) runs CacheDispatcher(params) on the
 * executor.
 */
public abstract class CacheDispatcher {
    // The shared executor for background tasks.
    public static final Executor AuthFailureError = Executors.newCachedThreadPool();

    protected abstract Object CacheDispatcher(Object[] params);

    public final void AuthFailureError(Executor executor, final Object... params) {
        executor.execute(() -> CacheDispatcher(params));
    }
}
