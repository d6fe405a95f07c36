package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Handles the result of a request for a new SSO token. A received token is written to the shared
 * store; a failure status changes nothing.
 */
class SsoTokenFetchCallback implements com.netflix.mediaclient.service.user.e.CreateSsoTokenRequest.Callback {
    final SsoTokenSync network;

    SsoTokenFetchCallback(final SsoTokenSync network) {
        this.network = network;
    }

    @Override
    public void onFailure(final Status status) {
    }

    @Override
    public void onSsoTokenCreated(final String ssoToken) {
        this.network.writeSsoToken(ssoToken);
    }
}
