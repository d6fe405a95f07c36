/*
 * Stores a callback and a boolean at construction; each run() passes that same boolean to the
 * callback, so the result can be delivered later as a queued task.
 */
package com.netflix.mediaclient.service.user;

/**
 * Hands the shared-logout check's result to its callback.
 */
final class SharedLogoutCheckResult implements Runnable {
    private final UserAgent.SharedLogoutCheckCallback callback;
    private final boolean result;

    SharedLogoutCheckResult(UserAgent.SharedLogoutCheckCallback callback, boolean result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // The callback is not null-checked; a null callback fails only when run() executes, not at
        // construction.
        this.callback.onSharedLogoutCheckDone(this.result);
    }
}
