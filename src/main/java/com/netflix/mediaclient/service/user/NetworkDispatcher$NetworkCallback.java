package com.netflix.mediaclient.service.user;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.event.discrete.game.SignInSucceeded;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

@Deprecated
public final class NetworkDispatcher$NetworkCallback extends CacheDispatcher {
    /**
     * Receives every sign-in outcome. The handlers below call it without a null check, so it must
     * be set before they run.
     */
    BuildConfig CacheDispatcher$1;

    protected NetworkDispatcher$NetworkCallback() {
        super(null, null, null);
    }

    public interface BuildConfig {
        void BuildConfig(Status status);
    }

    /**
     * Logs the failed sso sign-in before passing the status on.
     */
    final void AuthFailureError(Status status) {
        Logger.INSTANCE.logEvent(new SignInFailed(AuthType.sso));
        this.CacheDispatcher$1.BuildConfig(status);
    }

    /**
     * Stores "nf_user_status_loggedin" as true before the listener hears of success.
     */
    static void Cache$Entry(NetworkDispatcher$NetworkCallback networkDispatcher$NetworkCallback) {
        Logger.INSTANCE.logEvent(new SignInSucceeded(AuthType.sso));
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(networkDispatcher$NetworkCallback.CacheDispatcher_3.getAppContext(), "nf_user_status_loggedin", true);
        networkDispatcher$NetworkCallback.CacheDispatcher$1.BuildConfig(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    /**
     * With no blob or no sso token, the listener gets a failure status at once and no request is
     * sent.
     */
    static void access$3300(NetworkDispatcher$NetworkCallback networkDispatcher$NetworkCallback, NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
        if (ngpSsoStoreBlob != null && ngpSsoStoreBlob.ssoToken != null) {
            String str = ngpSsoStoreBlob.ssoToken;
            com.netflix.msl.f.SsoTokenAuthenticationData tokenData = new com.netflix.msl.f.SsoTokenAuthenticationData(ngpSsoStoreBlob.ssoToken);
            com.netflix.mediaclient.service.user.e.CacheDispatcher$1.Cache onRefreshDone = (refreshResult, status) -> networkDispatcher$NetworkCallback.onAccountRefreshed(refreshResult, status);
            networkDispatcher$NetworkCallback.CacheDispatcher_3.DefaultRetryPolicy();
            CacheDispatcher$1 credentials = networkDispatcher$NetworkCallback.CacheDispatcher_3.CacheDispatcher$1().Cache$Entry();
            // The request carries the fixed id "TEMP_PROFILE_ID". The guid used afterwards comes
            // from the refresh result.
            com.netflix.mediaclient.servicemgr.Cache$Entry request = com.netflix.mediaclient.service.user.e.DefaultRetryPolicy.Cache(new BuildConfig$3("TEMP_PROFILE_ID", tokenData, credentials), onRefreshDone);
            networkDispatcher$NetworkCallback.Cache_3.send(request);
            return;
        }
        networkDispatcher$NetworkCallback.CacheDispatcher$1.BuildConfig(com.netflix.mediaclient.android.app.NetflixStatusCodes.SIGNIN_NO_SSO_TOKEN);
    }

    /**
     * On success, stores the refreshed guid and restores that profile only when
     * CacheDispatcher$1() is non-null. On failure, reports the status and passes the request name
     * to AuthFailureError_3.
     */
    private void onAccountRefreshed(com.netflix.mediaclient.service.user.b.CacheDispatcher refreshResult, Status status) {
        if (status.isSuccess()) {
            CacheDispatcher(refreshResult, new NetworkDispatcher$NetworkCallback$2(this));
            this.CacheDispatcher_3.CacheDispatcher$1().Cache$Entry().Cache(refreshResult.BuildConfig());
            String profileGuid = refreshResult.BuildConfig();
            if (this.Cache$Entry.CacheDispatcher$1() != null) {
                this.Cache$Entry.AuthFailureError(profileGuid, DefaultRetryPolicy.restoreProfile);
            }
            this.CacheDispatcher_3.NetworkDispatcher().AuthFailureError();
            Cache();
            return;
        }
        AuthFailureError(status);
        AuthFailureError_3.AuthFailureError("RefreshAccountRequest");
    }
}
