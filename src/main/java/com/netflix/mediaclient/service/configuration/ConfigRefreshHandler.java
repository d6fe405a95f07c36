package com.netflix.mediaclient.service.configuration;

import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;

class ConfigRefreshHandler extends com.netflix.mediaclient.e.StatusCallback {
    final ConfigurationAgentImpl owner;
    final com.netflix.mediaclient.e.StatusCallback callback;
    final boolean loggedIn;

    ConfigRefreshHandler(final ConfigurationAgentImpl owner, final com.netflix.mediaclient.e.StatusCallback callback, final boolean loggedIn) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.loggedIn = loggedIn;
    }

    @Override
    public void onStatus(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher, final Status status) {
        // fetchInProgress is cleared first, so a fetch requested from the callbacks below can
        // start.
        ConfigurationAgentImpl.clearFetchInProgress(this.owner);
        super.onStatus(cacheDispatcher, status);
        // Only an exact OK status stores the result.
        if (com.netflix.mediaclient.android.app.NetflixStatusCodes.OK == status) {
            this.owner.storeConfig(cacheDispatcher);
        }
        if (this.callback != null) {
            this.callback.onStatus(cacheDispatcher, status);
        }
        final Handler handler = ConfigurationAgentImpl.handlerOf(this.owner);
        final Runnable refresh;
        // A logged-in refresh repeats with the same flag, while otherwise the user is looked up
        // again so a later login is picked up.
        if (this.loggedIn) {
            refresh = this.owner.refreshConfigRunnable;
        } else {
            refresh = ConfigurationAgentImpl.checkLoggedInRunnableOf(this.owner);
        }
        // Refresh the configuration again in eight hours.
        handler.postDelayed(refresh, 28800000L);
        // Listeners are notified on the handler only after the next refresh is queued.
        ConfigurationAgentImpl.postConfigListeners(this.owner);
    }
}
