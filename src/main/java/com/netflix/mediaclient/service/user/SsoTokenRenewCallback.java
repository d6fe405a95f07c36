package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Handles the outcome of renewing a stored SSO token.
 */
class SsoTokenRenewCallback implements com.netflix.mediaclient.service.user.e.RenewSsoTokenRequest.ResponseCallback {
    final SsoTokenSync ssoTokenSync;

    SsoTokenRenewCallback(final SsoTokenSync ssoTokenSync) {
        this.ssoTokenSync = ssoTokenSync;
    }

    @Override
    public void onFailure(final Status status) {
        switch (status.getStatusCode()) {
            case RENEW_SSO_TOKEN_INVALID: {
                // The stored token was rejected: clear it and request a new one
                // The rejected token is cleared before the new request. If that request fails, the
                // next read asks for a new token rather than renewing the rejected one.
                this.ssoTokenSync.writeSsoToken(null);
                final SsoTokenFetchCallback tokenHandler = new SsoTokenFetchCallback(this.ssoTokenSync);
                final com.netflix.mediaclient.service.msl.MslAgent mslStore = this.ssoTokenSync.mslStore;
                this.ssoTokenSync.userAgent.getUserRequests();
                mslStore.send(new com.netflix.mediaclient.service.user.e.CreateSsoTokenRequest(tokenHandler));
                return;
            }
            // An active token needs no change. Any other status also leaves the store as it is.
            case RENEW_SSO_TOKEN_ACTIVE: {
                return;
            }
            default: {
            }
        }
    }

    @Override
    public void onSsoTokenRenewed(final String ssoToken) {
        this.ssoTokenSync.writeSsoToken(ssoToken);
    }
}
