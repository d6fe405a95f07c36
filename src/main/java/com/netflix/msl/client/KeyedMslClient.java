package com.netflix.msl.client;

import com.netflix.mediaclient.util.l10n.KeyStoreSchemeCheck;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.d.Request$Method;
import com.netflix.msl.d.Request$Priority;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Variant whose auth data carries key bytes along with the identity value, registered under a
 * different scheme key.
 */
public final class KeyedMslClient extends DefaultMslClient {
    public KeyedMslClient(MslClientAgent agent, MslClientCallback callback, com.netflix.mediaclient.net.ConnectionFactory config) throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        super(agent, callback, config);
    }

    @Override
    protected final MslClientContext createMslContext() throws MslEntityAuthException, MslCryptoException {
        Map factories = new HashMap<>();
        factories.put(com.netflix.msl.d.ExecutorDelivery.BuildConfig, new com.netflix.msl.d.NetworkResponse(keyStore, new KeyStoreSchemeCheck()));
        com.netflix.mediaclient.util.PreferenceUtils identity = new com.netflix.mediaclient.util.PreferenceUtils(agent.getEsn());
        // Key bytes come through the callback field, which the superclass assigns before it calls
        // createMslContext(), so this works during construction.
        byte[] keyData = getDeviceKeyData().BuildConfig();
        String identityValue = agent.getKeyIdentity();
        com.netflix.msl.d.ExecutorDelivery scheme = com.netflix.msl.d.NetworkDispatcher$1.CacheDispatcher$1;
        // Auth data built from both the identity value and the key bytes; the plain identity
        // object goes to the factory map below.
        Request$Priority priority = new Request$Priority(identityValue, keyData);
        factories.put(scheme, new Request$Method(identity));
        Map extraFactories = new HashMap<>();
        extraFactories.put(com.netflix.msl.b.Network.CacheDispatcher$1, new com.netflix.msl.ExecutorDelivery());
        return new MslClientContext.Builder().entityAuthData(priority).store(store).entityAuthFactories(factories).keyExchangeFactories(extraFactories).encoderFactory(encoderFactory).formats(new HashSet<com.netflix.msl.io.NetworkDispatcher$NetworkCallback>() {
            {
                add(com.netflix.msl.io.NetworkDispatcher$NetworkCallback.Cache);
            }
        }).build();
    }
}
