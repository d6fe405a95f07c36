package com.netflix.mediaclient.service.configuration;

import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;

class Cache$Entry$5 extends com.netflix.mediaclient.e.StatusCallback {
    final Cache$Entry owner;
    final com.netflix.mediaclient.e.StatusCallback callback;
    final boolean loggedIn;

    Cache$Entry$5(final Cache$Entry owner, final com.netflix.mediaclient.e.StatusCallback callback, final boolean loggedIn) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.loggedIn = loggedIn;
    }

    @Override
    public void onStatus(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher, final Status status) {
        // fetchInProgress is cleared first, so a fetch requested from the callbacks below can
        // start.
        Cache$Entry.ExecutorDelivery$1(this.owner);
        super.onStatus(cacheDispatcher, status);
        // Only an exact Cache_3 status stores the result.
        if (com.netflix.mediaclient.android.app.AuthFailureError.Cache_3 == status) {
            this.owner.Cache$Entry(cacheDispatcher);
        }
        if (this.callback != null) {
            this.callback.onStatus(cacheDispatcher, status);
        }
        final Handler handler = Cache$Entry.NetworkDispatcher$NetworkCallback(this.owner);
        final Runnable refresh;
        // A logged-in refresh repeats with the same flag, while otherwise the user is looked up
        // again so a later login is picked up.
        if (this.loggedIn) {
            refresh = this.owner.refreshConfigRunnable;
        } else {
            refresh = Cache$Entry.ExecutorDelivery$ResponseDeliveryRunnable(this.owner);
        }
        // Refresh the configuration again in eight hours.
        handler.postDelayed(refresh, 28800000L);
        // Listeners are notified on the handler only after the next refresh is queued.
        Cache$Entry.access$4800(this.owner);
    }
}
