package com.netflix.mediaclient.util;

import android.content.Context;

/** The key store of the MSL key-store entity authentication factory, kept per application context. */
public final class INetworkDispatcher implements com.netflix.msl.d.EntityAuthenticationKeyStore {
    private final Context context;

    public INetworkDispatcher(Context context) {
        this.context = context;
    }
}
