package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Final step of a password login once the credential request has succeeded. Success and failure
 * both go to the static reporters in PasswordLogin. Those reporters log the sign-in event and
 * notify loginCallback.
 */
class PasswordLoginCompletion implements SignInOperation.Completion {
    final PasswordLogin loginHandler;
    final PasswordLogin.Callback loginCallback;

    PasswordLoginCompletion(PasswordLogin loginHandler, PasswordLogin.Callback loginCallback) {
        this.loginHandler = loginHandler;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onSuccess() {
        PasswordLogin.reportSuccess(loginHandler, loginCallback);
    }

    @Override
    public void onFailure(Status status) {
        PasswordLogin.reportFailure(loginHandler, loginCallback, status);
    }
}
