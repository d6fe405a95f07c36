/*
 * Handles the outcome of a CreateSsoTokenRequest: a created token is written through
 * SsoTokenSync.writeSsoToken, and a failure changes nothing.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

class SsoTokenFetchCallback implements com.netflix.mediaclient.service.user.e.CreateSsoTokenRequest.Callback {
    final SsoTokenSync ssoTokenSync;

    SsoTokenFetchCallback(final SsoTokenSync ssoTokenSync) {
        this.ssoTokenSync = ssoTokenSync;
    }

    @Override
    public void onFailure(final Status status) {
    }

    @Override
    public void onSsoTokenCreated(final String ssoToken) {
        this.ssoTokenSync.writeSsoToken(ssoToken);
    }
}
