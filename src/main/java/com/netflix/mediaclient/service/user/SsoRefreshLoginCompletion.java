package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Routes success to the owner's static reportSuccess and failure to the owner's
 * reportFailure(status), so both outcomes reach its listener.
 */
class SsoRefreshLoginCompletion implements SignInOperation.Completion {
    final SsoRefreshLogin owner;

    SsoRefreshLoginCompletion(SsoRefreshLogin networkDispatcher$NetworkCallback) {
        this.owner = networkDispatcher$NetworkCallback;
    }

    @Override
    public void onSuccess() {
        SsoRefreshLogin.reportSuccess(this.owner);
    }

    @Override
    public void onFailure(Status status) {
        this.owner.reportFailure(status);
    }
}
