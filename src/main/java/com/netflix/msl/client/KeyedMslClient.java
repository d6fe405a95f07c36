/*
 * Builds the MSL client context that authenticates this device with Widevine entity data, pairing
 * the identity from agent.getKeyIdentity() with the key-request bytes that the callback supplies.
 * MslClient's constructor calls createMslContext() while it is still running, and calls it again
 * after a successful ESN migration, so the method may use only fields that the superclass has
 * already assigned. The entity factory map holds two entries: the MGK key-store factory and a
 * Widevine factory built from an ESN-based identity. The key-exchange map holds one Widevine
 * entry.
 */
package com.netflix.msl.client;

import com.netflix.mediaclient.util.l10n.KeyStoreSchemeCheck;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.d.WidevineAuthenticationFactory;
import com.netflix.msl.d.WidevineAuthenticationData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class KeyedMslClient extends DefaultMslClient {
    public KeyedMslClient(MslClientAgent agent, MslClientCallback callback, com.netflix.mediaclient.net.ConnectionFactory config) throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        super(agent, callback, config);
    }

    @Override
    protected final MslClientContext createMslContext() throws MslEntityAuthException, MslCryptoException {
        Map factories = new HashMap<>();
        factories.put(com.netflix.msl.d.EntityAuthenticationScheme.MGK, new com.netflix.msl.d.KeyStoreAuthenticationFactory(keyStore, new KeyStoreSchemeCheck()));
        com.netflix.mediaclient.util.PreferenceUtils identity = new com.netflix.mediaclient.util.PreferenceUtils(agent.getEsn());
        // Key bytes come through the callback field, which the superclass assigns before it calls
        // createMslContext(), so this works during construction.
        byte[] keyData = getDeviceKeyData().getKeyRequest();
        String identityValue = agent.getKeyIdentity();
        com.netflix.msl.d.EntityAuthenticationScheme scheme = com.netflix.msl.d.EntityAuthenticationSchemes.WIDEVINE;
        // The entity auth data combines the key identity with the raw DRM key-request bytes. The
        // factory registered next is built from agent.getEsn() instead.
        WidevineAuthenticationData priority = new WidevineAuthenticationData(identityValue, keyData);
        factories.put(scheme, new WidevineAuthenticationFactory(identity));
        Map extraFactories = new HashMap<>();
        extraFactories.put(com.netflix.msl.b.KeyExchangeSchemes.WIDEVINE, new com.netflix.msl.KeyExchangeFactory());
        // Apart from the Widevine auth data and factory, the context is assembled like
        // DefaultMslClient's: the same store, the same encoder factory and the single Cache
        // format.
        return new MslClientContext.Builder().entityAuthData(priority).store(store).entityAuthFactories(factories).keyExchangeFactories(extraFactories).encoderFactory(encoderFactory).formats(new HashSet<com.netflix.msl.io.MslEncoderFormat>() {
            {
                add(com.netflix.msl.io.MslEncoderFormat.Cache);
            }
        }).build();
    }
}
