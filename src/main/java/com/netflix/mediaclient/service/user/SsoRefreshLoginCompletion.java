package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Routes success to the owner's static Cache$Entry and failure to the owner's
 * AuthFailureError(status), so both outcomes reach its listener.
 */
class SsoRefreshLoginCompletion implements SignInOperation.Completion {
    final SsoRefreshLogin owner;

    SsoRefreshLoginCompletion(SsoRefreshLogin networkDispatcher$NetworkCallback) {
        this.owner = networkDispatcher$NetworkCallback;
    }

    @Override
    public void onSuccess() {
        SsoRefreshLogin.Cache$Entry(this.owner);
    }

    @Override
    public void onFailure(Status status) {
        this.owner.AuthFailureError(status);
    }
}
