package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;

/**
 * Wraps a result handler so the owner's currentStatus is set before the delegate runs.
 */
class StatusRecordingHandler extends com.netflix.mediaclient.e.StatusCallback {
    final ConfigurationAgentImpl owner;
    final com.netflix.mediaclient.e.StatusCallback delegate;

    StatusRecordingHandler(final ConfigurationAgentImpl owner, final com.netflix.mediaclient.e.StatusCallback delegate) {
        super();
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onStatus(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher, final Status currentStatus) {
        Integer.valueOf(currentStatus.getStatusCode().getValue());
        // The delegate receives owner.currentStatus rather than the incoming status, so the status
        // it sees may differ.
        ConfigurationAgentImpl.setCurrentStatus(this.owner, currentStatus);
        if (currentStatus.isSuccess() && cacheDispatcher != null) {
            // On success, a blacklisted entry replaces currentStatus with
            // FATAL_CONFIG_BLACKLISTED; only an unchanged OK stores the result.
            ConfigurationAgentImpl.setCurrentStatus(this.owner, ConfigurationAgentImpl.configStatus(cacheDispatcher));
            if (com.netflix.mediaclient.android.app.NetflixStatusCodes.OK == this.owner.currentStatus) {
                this.owner.storeConfig(cacheDispatcher);
            }
        }
        if (this.delegate != null) {
            this.delegate.onStatus(cacheDispatcher, this.owner.currentStatus);
        }
    }
}
