package com.netflix.msl.client;

import com.netflix.mediaclient.util.l10n.KeyStoreSchemeCheck;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.d.EntityAuthenticationFactory;
import com.netflix.msl.d.EntityAuthenticationData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Concrete client that supplies the URL layout and the context built from the identity alone.
 */
public class DefaultMslClient extends MslClient {
    @Override
    public URL buildUrl(String str, Object obj) {
        try {
            URL url = new URL(str);
            URL url2 = new URL(url.getProtocol(), url.getHost(), "/msl" + url.getPath());
            if (obj instanceof String) {
                return new URL(url2.toExternalForm() + "/" + ((String) obj));
            } else if (obj == null) {
                return url2;
            } else {
                return new URL(url2.toExternalForm() + "/" + obj.toString());
            }
        } catch (MalformedURLException e) {
            // A malformed str never throws to the caller; the "/msl" entry from the retry policy
            // is returned in its place.
            return agent.getApiPathProvider().getUrl("/msl");
        }
    }

    /**
     * Runs from the superclass constructor, before this object's own construction finishes. It may
     * only read inherited fields that are assigned above that call (keyStore, store,
     * encoderFactory).
     */
    @Override
    protected MslClientContext createMslContext() throws MslEntityAuthException, MslCryptoException {
        Map factories = new HashMap<>();
        factories.put(com.netflix.msl.d.EntityAuthenticationScheme.MGK, new com.netflix.msl.d.KeyStoreAuthenticationFactory(keyStore, new KeyStoreSchemeCheck()));
        com.netflix.mediaclient.util.PreferenceUtils identity = new com.netflix.mediaclient.util.PreferenceUtils(agent.getEsn());
        // The same identity value read above, kept as a String for the request below.
        String identityValue = agent.getEsn();
        com.netflix.msl.d.EntityAuthenticationScheme scheme = com.netflix.msl.d.EntityAuthenticationScheme.NONE;
        EntityAuthenticationFactory factory = new EntityAuthenticationFactory(identity);
        EntityAuthenticationData request = new EntityAuthenticationData(identityValue);
        // Second factory entry, keyed by scheme, beside the one under
        // EntityAuthenticationScheme.MGK.
        factories.put(scheme, factory);
        Map extraFactories = new HashMap<>();
        extraFactories.put(com.netflix.msl.b.KeyExchangeSchemes.WIDEVINE, new com.netflix.msl.KeyExchangeFactory());
        // The context pairs this identity request with the current store and both factory maps.
        // Its format set holds only MslEncoderFormat.Cache; the superclass constructor replaces
        // that set after this returns.
        return new MslClientContext.Builder().entityAuthData(request).store(store).entityAuthFactories(factories).keyExchangeFactories(extraFactories).encoderFactory(encoderFactory).formats(new HashSet<com.netflix.msl.io.MslEncoderFormat>() {
            {
                add(com.netflix.msl.io.MslEncoderFormat.Cache);
            }
        }).build();
    }

    protected DefaultMslClient(MslClientAgent agent, MslClientCallback callback, com.netflix.mediaclient.net.ConnectionFactory config) throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        super(agent, callback, config);
    }
}
