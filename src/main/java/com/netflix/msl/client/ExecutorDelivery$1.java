package com.netflix.msl.client;

import com.netflix.mediaclient.util.l10n.CacheDispatcher;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.d.WidevineAuthenticationFactory;
import com.netflix.msl.d.WidevineAuthenticationData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Variant whose auth data carries key bytes along with the identity value, registered under a
 * different scheme key.
 */
public final class ExecutorDelivery$1 extends ExecutorDelivery {
    public ExecutorDelivery$1(NetworkDispatcher$1 agent, NetworkError callback, com.netflix.mediaclient.net.ConnectionFactory config) throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        super(agent, callback, config);
    }

    @Override
    protected final CacheDispatcher$1 Cache() throws MslEntityAuthException, MslCryptoException {
        Map factories = new HashMap<>();
        factories.put(com.netflix.msl.d.EntityAuthenticationScheme.MGK, new com.netflix.msl.d.KeyStoreAuthenticationFactory(Cache_3, new CacheDispatcher()));
        com.netflix.mediaclient.util.NetworkError identity = new com.netflix.mediaclient.util.NetworkError(DefaultRetryPolicy.AuthFailureError());
        // Key bytes come through the callback field, which the superclass assigns before it calls
        // Cache(), so this works during construction.
        byte[] keyData = ExecutorDelivery$1().getKeyRequest();
        String identityValue = DefaultRetryPolicy.ExecutorDelivery$1();
        com.netflix.msl.d.EntityAuthenticationScheme scheme = com.netflix.msl.d.EntityAuthenticationSchemes.WIDEVINE;
        // Auth data built from both the identity value and the key bytes; the plain identity
        // object goes to the factory map below.
        WidevineAuthenticationData priority = new WidevineAuthenticationData(identityValue, keyData);
        factories.put(scheme, new WidevineAuthenticationFactory(identity));
        Map extraFactories = new HashMap<>();
        extraFactories.put(com.netflix.msl.b.KeyExchangeSchemes.WIDEVINE, new com.netflix.msl.KeyExchangeFactory());
        return new CacheDispatcher$1.CacheDispatcher().BuildConfig(priority).AuthFailureError(AuthFailureError).BuildConfig(factories).Cache(extraFactories).AuthFailureError(Cache$Entry).CacheDispatcher(new HashSet<com.netflix.msl.io.MslEncoderFormat>() {
            {
                add(com.netflix.msl.io.MslEncoderFormat.Cache);
            }
        }).BuildConfig();
    }
}
