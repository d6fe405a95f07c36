package com.netflix.mediaclient.service.user;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/**
 * Hands the blob read from the store to access$3300, which also handles a null blob or a missing
 * token.
 */
class NetworkDispatcher$NetworkCallback$5 implements com.netflix.mediaclient.service.configuration.DefaultRetryPolicy.AuthFailureError {
    final NetworkDispatcher$NetworkCallback owner;

    NetworkDispatcher$NetworkCallback$5(NetworkDispatcher$NetworkCallback networkDispatcher$NetworkCallback) {
        this.owner = networkDispatcher$NetworkCallback;
    }

    @Override
    public void AuthFailureError(NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
        NetworkDispatcher$NetworkCallback.access$3300(this.owner, ngpSsoStoreBlob);
    }
}
