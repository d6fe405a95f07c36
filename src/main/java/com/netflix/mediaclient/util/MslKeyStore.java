package com.netflix.mediaclient.util;

import android.content.Context;

/** The key store of the MSL key-store entity authentication factory, kept per application context. */
public final class MslKeyStore implements com.netflix.msl.d.EntityAuthenticationKeyStore {
    private final Context context;

    public MslKeyStore(Context context) {
        this.context = context;
    }
}
