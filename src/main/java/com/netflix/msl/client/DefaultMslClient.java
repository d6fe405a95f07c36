package com.netflix.msl.client;

import com.netflix.mediaclient.util.l10n.KeyStoreSchemeCheck;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.d.ParseError;
import com.netflix.msl.d.Request;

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
        factories.put(com.netflix.msl.d.ExecutorDelivery.BuildConfig, new com.netflix.msl.d.NetworkResponse(keyStore, new KeyStoreSchemeCheck()));
        com.netflix.mediaclient.util.PreferenceUtils identity = new com.netflix.mediaclient.util.PreferenceUtils(agent.getEsn());
        // The same identity value read above, kept as a String for the request below.
        String identityValue = agent.getEsn();
        com.netflix.msl.d.ExecutorDelivery scheme = com.netflix.msl.d.ExecutorDelivery.CacheDispatcher;
        ParseError factory = new ParseError(identity);
        Request request = new Request(identityValue);
        // Second factory entry, keyed by scheme, beside the one under
        // ExecutorDelivery.BuildConfig.
        factories.put(scheme, factory);
        Map extraFactories = new HashMap<>();
        extraFactories.put(com.netflix.msl.b.Network.CacheDispatcher$1, new com.netflix.msl.ExecutorDelivery());
        // The context pairs this identity request with the current store and both factory maps.
        // Its callback set holds only NetworkCallback.Cache; the superclass constructor replaces
        // that set after this returns.
        return new MslClientContext.Builder().entityAuthData(request).store(store).entityAuthFactories(factories).keyExchangeFactories(extraFactories).encoderFactory(encoderFactory).formats(new HashSet<com.netflix.msl.io.NetworkDispatcher$NetworkCallback>() {
            {
                add(com.netflix.msl.io.NetworkDispatcher$NetworkCallback.Cache);
            }
        }).build();
    }

    protected DefaultMslClient(MslClientAgent agent, MslClientCallback callback, com.netflix.mediaclient.net.ConnectionFactory config) throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        super(agent, callback, config);
    }
}
