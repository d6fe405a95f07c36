package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Routes success to the owner's static Cache$Entry and failure to the owner's
 * AuthFailureError(status), so both outcomes reach its listener.
 */
class SsoRefreshLoginCompletion implements SignInOperation.Entry {
    final SsoRefreshLogin owner;

    SsoRefreshLoginCompletion(SsoRefreshLogin networkDispatcher$NetworkCallback) {
        this.owner = networkDispatcher$NetworkCallback;
    }

    @Override
    public void Cache$Entry() {
        SsoRefreshLogin.Cache$Entry(this.owner);
    }

    @Override
    public void CacheDispatcher(Status status) {
        this.owner.AuthFailureError(status);
    }
}
