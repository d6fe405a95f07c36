package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Result hook for the SSO login request. If a dispatcher comes back, login moves on through
 * SsoLoginCompletion. If the request fails, the caller is told through
 * reportFailure first, and only then is "onNgpSSOLoginFailed" passed to ssoTokens.
 */
class SsoLoginRequestCallback implements com.netflix.mediaclient.service.user.e.SsoLoginRequest.Callback {
    final SsoLogin runnable;

    SsoLoginRequestCallback(SsoLogin runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(com.netflix.mediaclient.service.user.b.AccountData dispatcher) {
        SsoLogin target = this.runnable;
        target.storeAccount(dispatcher, new SsoLoginCompletion(target));
    }

    @Override
    public void onFailure(Status status) {
        SsoLogin.reportFailure(this.runnable, status);
        this.runnable.ssoTokens.clearSsoToken("onNgpSSOLoginFailed");
    }
}
