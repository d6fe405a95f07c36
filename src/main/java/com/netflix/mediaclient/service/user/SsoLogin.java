package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.event.discrete.game.SignInSucceeded;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.NgpSSOLoginResponse;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

public final class SsoLogin extends SignInOperation {
    private final NgpStoreApi ngpStoreApi;
    /**
     * Set by login(Callback) before the blob is read. The reporters below call it without a
     * null check. A later login replaces it for any login still pending.
     */
    Callback ssoLoginCallback;

    public interface Callback {
        void onSsoLoginComplete(Status status);
    }

    public SsoLogin(Handler handler, UserAgentImpl listener, com.netflix.mediaclient.service.msl.MslAgent mslEntry, NgpStoreApi ngpStoreApi) {
        super(handler, listener, mslEntry);
        this.ngpStoreApi = ngpStoreApi;
    }

    /**
     * SSO success. It logs SignInSucceeded with the sso auth type and sets
     * "nf_user_status_loggedin" to true. It then reports the fixed status
     * NetflixStatusCodes.OK.
     */
    static void reportSuccess(SsoLogin runnable) {
        Logger.INSTANCE.logEvent(new SignInSucceeded(AuthType.sso));
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(runnable.userAgent.getAppContext(), "nf_user_status_loggedin", true);
        runnable.ssoLoginCallback.onSsoLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    static void reportFailure(SsoLogin runnable, Status status) {
        Logger.INSTANCE.logEvent(new SignInFailed(AuthType.sso));
        runnable.ssoLoginCallback.onSsoLoginComplete(status);
    }

    static void loginWithBlob(SsoLogin runnable, NgpStoreApi.NgpSsoStoreBlob ssoBlob) {
        // If the blob or its token is missing, login ends with status DiskBasedCache$CacheHeader.
        // No request is sent and no SignInFailed event is logged.
        if (ssoBlob == null || ssoBlob.ssoToken == null) {
            runnable.ssoLoginCallback.onSsoLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.SIGNIN_NO_SSO_TOKEN);
            return;
        }
        String ssoToken = ssoBlob.ssoToken;
        String currentAppLanguage = runnable.userAgent.getCurrentAppLanguage();
        com.netflix.mediaclient.service.msl.e.MslRequest<NgpSSOLoginResponse> loginRequest = new com.netflix.mediaclient.service.user.e.SsoLoginRequest(ssoBlob.ssoToken,
                runnable.context, currentAppLanguage,
                new SsoLoginRequestCallback(runnable));
        // Same placeholder profile id as the password login path. It is set before profileRequest
        // is built from it.
        runnable.userAgent.getUserData().getCredentialRegistry().setUserId("TEMP_PROFILE_ID");
        DelegatingMslUserCredentialRegistry profileRequest = new DelegatingMslUserCredentialRegistry("TEMP_PROFILE_ID", null, runnable.userAgent.getUserData().getCredentialRegistry());
        // The profile request must be attached before the login request is queued on the next
        // line.
        loginRequest.setCredentials(profileRequest);
        runnable.mslAgent.send(loginRequest);
    }

    /**
     * Stores the callback first, because the blob is read asynchronously and loginWithBlob reports
     * through ssoLoginCallback.
     */
    public final void login(Callback callback) {
        this.ssoLoginCallback = callback;
        // Read the stored SSO blob and log in with its token
        com.netflix.mediaclient.service.configuration.LastCrashError.SsoReadCallback blobCallback = new com.netflix.mediaclient.service.configuration.LastCrashError.SsoReadCallback() {
            @Override
            public void onSsoRead(NgpStoreApi.NgpSsoStoreBlob ssoBlob) {
                SsoLogin.loginWithBlob(SsoLogin.this, ssoBlob);
            }
        };
        com.netflix.mediaclient.service.configuration.LastCrashError.readSsoStore(this.packageName, this.ngpStoreApi, blobCallback);
    }
}
