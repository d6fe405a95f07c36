/*
 * Handles the result of the initial configuration fetch for a ConfigurationAgentImpl owner. A
 * successful status with a non-null result stores that config and then calls startEsnSetup. Every
 * other outcome ends in owner.setStatus.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;

class InitialConfigHandler extends com.netflix.mediaclient.e.StatusCallback {
    final ConfigurationAgentImpl owner;

    InitialConfigHandler(final ConfigurationAgentImpl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatus(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher, final Status status) {
        // A successful status whose result is null also takes the else branch.
        if (status.isSuccess() && cacheDispatcher != null) {
            this.owner.storeConfig(cacheDispatcher);
            ConfigurationAgentImpl.startEsnSetup(this.owner);
        } else {
            final Status status2;
            // When status.isError() holds, the reported status is replaced: NO_CONNECTIVITY when
            // util.MslUserData.isConnectedOrConnecting is false, otherwise FATAL_CONFIG_DOWNLOAD_FAILED
            // unless status.isNetworkError() holds.
            if (com.netflix.mediaclient.util.MslUserData.isConnectedOrConnecting(this.owner.appContext)) {
                if (status.isNetworkError()) {
                    status2 = status;
                } else {
                    status2 = com.netflix.mediaclient.android.app.NetflixStatusCodes.FATAL_CONFIG_DOWNLOAD_FAILED;
                }
            } else {
                status2 = com.netflix.mediaclient.android.app.NetflixStatusCodes.NO_CONNECTIVITY;
            }
            // When isError() is false, the incoming status is passed on unchanged, although the
            // connectivity check above still ran.
            this.owner.setStatus(status.isError() ? status2 : status);
        }
    }
}
