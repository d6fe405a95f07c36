package com.netflix.mediaclient.util.l10n;

import com.netflix.msl.MslEntityAuthException;

/** The entity authentication check of the key-store scheme: only that scheme is accepted. */
public final class KeyStoreSchemeCheck implements com.netflix.msl.h.CacheDispatcher {
    @Override
    public void BuildConfig(String identity, com.netflix.msl.d.ExecutorDelivery scheme) throws MslEntityAuthException {
        if (!Cache$Entry(identity, scheme)) {
            throw new MslEntityAuthException(com.netflix.msl.Cache.NetworkImageView$1$1,
                    "Authentication Scheme Not Supported " + identity + ":" + scheme.AuthFailureError());
        }
    }

    @Override
    public boolean Cache(String identity, com.netflix.msl.b.DefaultRetryPolicy scheme) {
        return false;
    }

    @Override
    public boolean Cache$Entry(String identity, com.netflix.msl.d.ExecutorDelivery scheme) {
        return scheme == com.netflix.msl.d.ExecutorDelivery.BuildConfig;
    }
}
