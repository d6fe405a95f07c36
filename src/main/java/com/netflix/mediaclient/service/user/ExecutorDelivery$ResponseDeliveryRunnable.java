package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.event.discrete.game.SignInSucceeded;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.NgpSSOLoginResponse;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

public final class ExecutorDelivery$ResponseDeliveryRunnable extends CacheDispatcher {
    private final NgpStoreApi ngpStoreApi;
    /**
     * Set by CacheDispatcher(Cache) before the blob is read. The reporters below call it without a
     * null check. A later login replaces it for any login still pending.
     */
    Cache ssoLoginCallback;

    public interface Cache {
        void onSsoLoginComplete(Status status);
    }

    public ExecutorDelivery$ResponseDeliveryRunnable(Handler handler, NetworkDispatcher$NetworkDispatcherListener listener, com.netflix.mediaclient.service.msl.MslAgent mslEntry, NgpStoreApi ngpStoreApi) {
        super(handler, listener, mslEntry);
        this.ngpStoreApi = ngpStoreApi;
    }

    /**
     * SSO success. It logs SignInSucceeded with the sso auth type and sets
     * "nf_user_status_loggedin" to true. It then reports the fixed status
     * NetflixStatusCodes.OK.
     */
    static void access$3300(ExecutorDelivery$ResponseDeliveryRunnable runnable) {
        String tag = runnable.ExecutorDelivery_2;
        Logger.INSTANCE.logEvent(new SignInSucceeded(AuthType.sso));
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(runnable.CacheDispatcher_3.getAppContext(), "nf_user_status_loggedin", true);
        runnable.ssoLoginCallback.onSsoLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    static void access$3800(ExecutorDelivery$ResponseDeliveryRunnable runnable, Status status) {
        String tag = runnable.ExecutorDelivery_2;
        Logger.INSTANCE.logEvent(new SignInFailed(AuthType.sso));
        runnable.ssoLoginCallback.onSsoLoginComplete(status);
    }

    static void access$3900(ExecutorDelivery$ResponseDeliveryRunnable runnable, NgpStoreApi.NgpSsoStoreBlob ssoBlob) {
        // If the blob or its token is missing, login ends with status DiskBasedCache$CacheHeader.
        // No request is sent and no SignInFailed event is logged.
        if (ssoBlob == null || ssoBlob.ssoToken == null) {
            String tag = runnable.ExecutorDelivery_2;
            runnable.ssoLoginCallback.onSsoLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.SIGNIN_NO_SSO_TOKEN);
            return;
        }
        String tag = runnable.ExecutorDelivery_2;
        String ssoToken = ssoBlob.ssoToken;
        String currentAppLanguage = runnable.CacheDispatcher_3.getCurrentAppLanguage();
        com.netflix.mediaclient.service.msl.e.MslRequest<NgpSSOLoginResponse> loginRequest = new com.netflix.mediaclient.service.user.e.Cache$Entry(ssoBlob.ssoToken,
                runnable.ExecutorDelivery$1, currentAppLanguage,
                new ExecutorDelivery$ResponseDeliveryRunnable$1(runnable));
        // Same placeholder profile id as the password login path. It is set before profileRequest
        // is built from it.
        runnable.CacheDispatcher_3.CacheDispatcher$1().Cache$Entry().Cache("TEMP_PROFILE_ID");
        BuildConfig$3 profileRequest = new BuildConfig$3("TEMP_PROFILE_ID", null, runnable.CacheDispatcher_3.CacheDispatcher$1().Cache$Entry());
        // The profile request must be attached before the login request is queued on the next
        // line.
        loginRequest.setCredentials(profileRequest);
        runnable.Cache_3.send(loginRequest);
    }

    /**
     * Stores the callback first, because the blob is read asynchronously and access$3900 reports
     * through ssoLoginCallback.
     */
    public final void CacheDispatcher(Cache callback) {
        String tag = this.ExecutorDelivery_2;
        this.ssoLoginCallback = callback;
        // Read the stored SSO blob and log in with its token
        com.netflix.mediaclient.service.configuration.DefaultRetryPolicy.AuthFailureError blobCallback = new com.netflix.mediaclient.service.configuration.DefaultRetryPolicy.AuthFailureError() {
            @Override
            public void AuthFailureError(NgpStoreApi.NgpSsoStoreBlob ssoBlob) {
                ExecutorDelivery$ResponseDeliveryRunnable.access$3900(ExecutorDelivery$ResponseDeliveryRunnable.this, ssoBlob);
            }
        };
        com.netflix.mediaclient.service.configuration.DefaultRetryPolicy.AuthFailureError(this.ExecutorDelivery_2, this.ngpStoreApi, blobCallback);
    }
}
