/*
 * Signs in from a stored SSO token. loginWithBlob turns the token into SSO authentication data and
 * pairs it with the current credential registry under a fixed temporary id. It then sends a
 * refresh-account request through the MSL agent. When that request answers, onAccountRefreshed
 * stores the account; the storing completion calls reportSuccess or reportFailure. It also sets
 * the owner guid as user id, restores that profile, syncs the SSO token and refreshes account
 * data. Results reach the listener's onSsoLoginComplete, so listener must be set before
 * loginWithBlob runs.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.event.discrete.game.SignInSucceeded;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

@Deprecated
public final class SsoRefreshLogin extends SignInOperation {
    /**
     * Receives the final status. It is not assigned in this class, so whoever creates the
     * operation has to set it.
     */
    Callback listener;

    protected SsoRefreshLogin() {
        super(null, null, null);
    }

    public interface Callback {
        void onSsoLoginComplete(Status status);
    }

    /**
     * Logs an SSO SignInFailed event before the listener is told, so the event is recorded even if
     * the listener throws.
     */
    final void reportFailure(Status status) {
        Logger.INSTANCE.logEvent(new SignInFailed(AuthType.sso));
        this.listener.onSsoLoginComplete(status);
    }

    static void reportSuccess(SsoRefreshLogin networkDispatcher$NetworkCallback) {
        Logger.INSTANCE.logEvent(new SignInSucceeded(AuthType.sso));
        // Persists the logged-in flag before notifying the listener, so a listener that checks
        // preferences already sees it set.
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(networkDispatcher$NetworkCallback.userAgent.getAppContext(), "nf_user_status_loggedin", true);
        networkDispatcher$NetworkCallback.listener.onSsoLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    static void loginWithBlob(SsoRefreshLogin networkDispatcher$NetworkCallback, NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
        // A null blob, or one with no token, sends no request and reports SIGNIN_NO_SSO_TOKEN
        // straight to the listener.
        if (ngpSsoStoreBlob != null && ngpSsoStoreBlob.ssoToken != null) {
            com.netflix.msl.f.SsoTokenAuthenticationData tokenData = new com.netflix.msl.f.SsoTokenAuthenticationData(ngpSsoStoreBlob.ssoToken);
            com.netflix.mediaclient.service.user.e.RefreshAccountRequest.Callback onRefreshDone = (refreshResult, status) -> networkDispatcher$NetworkCallback.onAccountRefreshed(refreshResult, status);
            networkDispatcher$NetworkCallback.userAgent.getUserRequests();
            CurrentUserCredentialRegistry credentials = networkDispatcher$NetworkCallback.userAgent.getUserData().getCredentialRegistry();
            // The request authenticates with the token under the fixed id TEMP_PROFILE_ID. The
            // registry gets the real owner guid only later, in onAccountRefreshed.
            com.netflix.mediaclient.servicemgr.DataRequest request = com.netflix.mediaclient.service.user.e.UserRequestFactory.createRefreshAccountRequest(new DelegatingMslUserCredentialRegistry("TEMP_PROFILE_ID", tokenData, credentials), onRefreshDone);
            networkDispatcher$NetworkCallback.mslAgent.send(request);
            return;
        }
        networkDispatcher$NetworkCallback.listener.onSsoLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.SIGNIN_NO_SSO_TOKEN);
    }

    /**
     * On success, stores the refreshed guid and restores that profile only when
     * getProfiles() is non-null. On failure, reports the status and passes the request name
     * to ssoTokens.
     */
    private void onAccountRefreshed(com.netflix.mediaclient.service.user.b.AccountData refreshResult, Status status) {
        if (status.isSuccess()) {
            storeAccount(refreshResult, new SsoRefreshLoginCompletion(this));
            // The owner guid becomes both the registry's user id and the profile guid to restore.
            this.userAgent.getUserData().getCredentialRegistry().setUserId(refreshResult.getOwnerGuid());
            String profileGuid = refreshResult.getOwnerGuid();
            if (this.userData.getProfiles() != null) {
                this.userData.selectProfile(profileGuid, ProfileSelectReason.restoreProfile);
            }
            // Token sync and the account data refresh run only on the success path, after the
            // profile has been restored.
            this.userAgent.getSsoTokenSync().syncSsoToken();
            refreshAccountData();
            return;
        }
        reportFailure(status);
        ssoTokens.clearSsoToken("RefreshAccountRequest");
    }
}
