package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Final step after an SSO login request succeeds. Its failure path reports the status but skips
 * the "onNgpSSOLoginFailed" call. That call is made only when the login request itself fails.
 */
class SsoLoginCompletion implements SignInOperation.Completion {
    final SsoLogin runnable;

    SsoLoginCompletion(SsoLogin runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess() {
        SsoLogin.reportSuccess(this.runnable);
    }

    @Override
    public void onFailure(Status status) {
        SsoLogin.reportFailure(this.runnable, status);
    }
}
