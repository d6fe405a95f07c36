package com.netflix.mediaclient.service.user;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/**
 * Hands the blob read from the store to loginWithBlob, which also handles a null blob or a missing
 * token.
 */
class SsoRefreshBlobCallback implements com.netflix.mediaclient.service.configuration.LastCrashError.SsoReadCallback {
    final SsoRefreshLogin owner;

    SsoRefreshBlobCallback(SsoRefreshLogin networkDispatcher$NetworkCallback) {
        this.owner = networkDispatcher$NetworkCallback;
    }

    @Override
    public void onSsoRead(NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
        SsoRefreshLogin.loginWithBlob(this.owner, ngpSsoStoreBlob);
    }
}
