package com.netflix.msl.client;

import android.content.Context;

import com.netflix.android.org.json.JSONException;
import com.netflix.mediaclient.net.ConnectionFactory;
import com.netflix.msl.EsnMigrationFailedException;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.MslKeyExchangeException;
import com.netflix.msl.client.e.CacheDispatcher;
import com.netflix.msl.d.EntityAuthenticationKeyStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base that owns the context and the token store. It builds both in the constructor and may move
 * stored tokens into a fresh store there.
 */
public abstract class ExecutorDelivery$ResponseDeliveryRunnable implements com.netflix.mediaclient.servicemgr.UserCredentialsLookup, Network, NetworkDispatcher$NetworkCallback {
    /**
     * Also the lock for Cache$Entry(error), so that error code 106030 is acted on at most once per
     * instance.
     */
    private AtomicBoolean errorHandled = new AtomicBoolean(false);
    /**
     * Path resolved against the agent's config in DefaultRetryPolicy().
     */
    private String endpointPath = "/ichnaea/cl2";
    public final Context CacheDispatcher_3;
    private NetworkError callback;
    private ConnectionFactory netConfig;
    private com.netflix.msl.client.c.AuthFailureError requestHelper;
    public final com.netflix.msl.io.MslEncoderFactory Cache$Entry;
    private com.netflix.msl.a.MslControl errorHandler;
    public final EntityAuthenticationKeyStore Cache_3;
    private com.netflix.msl.a.MessageDebugContext tokenListener;
    public final NetworkDispatcher$1 DefaultRetryPolicy;
    public com.netflix.msl.client.d.AuthFailureError AuthFailureError;
    private CacheDispatcher$1 mslContext;
    protected final com.netflix.msl.io.MslEncoderFormat ExecutorDelivery$ResponseDeliveryRunnable;

    public ExecutorDelivery$ResponseDeliveryRunnable(NetworkDispatcher$1 agent, NetworkError callback, ConnectionFactory config) throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        this.CacheDispatcher_3 = agent.CacheDispatcher();
        this.callback = callback;
        this.netConfig = config;
        this.requestHelper = new com.netflix.mediaclient.util.ExecutorDelivery(agent);
        com.netflix.msl.h.CryptoProviders.install(new com.netflix.msl.h.DefaultCryptoProvider());
        this.Cache$Entry = new com.netflix.msl.io.DefaultMslEncoderFactory();
        this.errorHandler = new com.netflix.msl.a.MslControl(new com.netflix.msl.a.FilterStreamFactory(), new AuthFailureError());
        agent.AuthFailureError();
        this.Cache_3 = new com.netflix.mediaclient.util.INetworkDispatcher(this.CacheDispatcher_3);
        this.tokenListener = new Cache$Entry();
        this.DefaultRetryPolicy = agent;
        this.AuthFailureError = new com.netflix.msl.client.d.BuildConfig(this.CacheDispatcher_3, callback, this.Cache$Entry);
        // Cache() is abstract and called mid-construction, so the assignments above it must stay
        // above it.
        this.mslContext = Cache();
        this.ExecutorDelivery$ResponseDeliveryRunnable = CacheDispatcher.AuthFailureError();
        // Overrides the callback set chosen by Cache() with the single callback read at 152; 152
        // must come first.
        this.mslContext.CacheDispatcher_3 = new HashSet<com.netflix.msl.io.MslEncoderFormat>() {
            {
                add(ExecutorDelivery$ResponseDeliveryRunnable.this.ExecutorDelivery$ResponseDeliveryRunnable);
            }
        };
        Boolean.valueOf(this.DefaultRetryPolicy.ExecutorDelivery());
        ((com.netflix.msl.client.d.BuildConfig) this.AuthFailureError).Cache(this.mslContext);
        if (this.DefaultRetryPolicy.ExecutorDelivery()) {
            // Move the stored tokens into a fresh store; on failure the old state is cleared
            try {
                // If the stored token, user key or user token is missing, the store is reset and
                // no migration is attempted.
                this.AuthFailureError.DefaultRetryPolicy();
                com.netflix.msl.j.MasterToken storedToken = this.AuthFailureError.getMasterToken();
                if (storedToken == null) {
                    resetStore();
                } else {
                    String userKey = this.callback.CacheDispatcher$1();
                    if (userKey == null) {
                        resetStore();
                    } else {
                        com.netflix.msl.j.UserIdToken userToken = this.AuthFailureError.getUserIdToken(userKey);
                        if (userToken == null) {
                            resetStore();
                        } else {
                            com.netflix.msl.d.MigrationEntityAuthenticationData cacheEntry = INetworkDispatcher.Cache(this);
                            // Migration authenticates with the stored token, but its context
                            // writes into newStore rather than the current store.
                            com.netflix.msl.d.MasterTokenProtectedAuthenticationData authData = new com.netflix.msl.d.MasterTokenProtectedAuthenticationData(this.mslContext, storedToken, cacheEntry, null);
                            com.netflix.msl.client.d.AuthFailureError newStore = new com.netflix.msl.client.d.AuthFailureError(this.CacheDispatcher_3, this.callback, this.Cache$Entry);
                            String identityValue = this.DefaultRetryPolicy.AuthFailureError();
                            Map factories = new HashMap<>();
                            factories.put(com.netflix.msl.d.EntityAuthenticationScheme.MGK, new com.netflix.msl.d.KeyStoreAuthenticationFactory(this.Cache_3, new com.netflix.mediaclient.util.l10n.CacheDispatcher()));
                            factories.put(com.netflix.msl.d.EntityAuthenticationSchemes.MT_PROTECTED, new com.netflix.msl.d.MasterTokenProtectedAuthenticationFactory(storedToken));
                            com.netflix.mediaclient.util.NetworkError identity = new com.netflix.mediaclient.util.NetworkError(this.DefaultRetryPolicy.AuthFailureError());
                            factories.put(com.netflix.msl.d.EntityAuthenticationSchemes.PSK_PROFILE, new com.netflix.msl.d.ProfileAuthenticationFactory(identity));
                            Map extraFactories = new HashMap<>();
                            extraFactories.put(com.netflix.msl.b.KeyExchangeSchemes.WIDEVINE, new com.netflix.msl.KeyExchangeFactory());
                            CacheDispatcher$1 migrationContext = new CacheDispatcher$1.CacheDispatcher().BuildConfig(authData).AuthFailureError(newStore).BuildConfig(factories).Cache(extraFactories).AuthFailureError(this.Cache$Entry).CacheDispatcher(new HashSet<com.netflix.msl.io.MslEncoderFormat>() {
                                {
                                    add(com.netflix.msl.io.MslEncoderFormat.Cache);
                                }
                            }).BuildConfig();
                            // An IOException gets exactly one retry. Msl exceptions fail at once,
                            // and every failure becomes EsnMigrationFailedException.
                            try {
                                new com.netflix.msl.client.c.CacheDispatcher$1(this).Cache(migrationContext, userKey, new com.netflix.msl.f.StoredUserIdTokenAuthenticationData(this.mslContext, this.AuthFailureError.getMasterToken(), userToken, this.DefaultRetryPolicy.AuthFailureError(), null));
                            } catch (IOException e) {
                                // one retry; any failure on the retry aborts the migration
                                try {
                                    new com.netflix.msl.client.c.CacheDispatcher$1(this).Cache(migrationContext, userKey, new com.netflix.msl.f.StoredUserIdTokenAuthenticationData(this.mslContext, this.AuthFailureError.getMasterToken(), userToken, this.DefaultRetryPolicy.AuthFailureError(), null));
                                } catch (Throwable retryError) {
                                    throw new EsnMigrationFailedException();
                                }
                            } catch (MslException e) {
                                throw new EsnMigrationFailedException();
                            } catch (MslErrorException e) {
                                throw new EsnMigrationFailedException();
                            }
                            // The switch to newStore happens only after the exchange succeeds.
                            // Cache() is then rebuilt so the context reads the new store.
                            this.AuthFailureError = newStore;
                            this.mslContext = Cache();
                        }
                    }
                }
                // Reached after migration and after every reset branch, but skipped when a handler
                // below runs.
                this.AuthFailureError.CacheDispatcher$1();
            } catch (EsnMigrationFailedException e) {
                // When this check fails the agent is reported and construction is aborted with
                // EsnMigrationFailedNoNetworkException. Otherwise the store is reset and
                // construction goes on.
                if (!com.netflix.mediaclient.util.Cache.BuildConfig(this.CacheDispatcher_3)) {
                    com.netflix.mediaclient.util.Network.Cache$Entry(this.CacheDispatcher_3, this.DefaultRetryPolicy.ExecutorDelivery$ResponseDeliveryRunnable());
                    throw new EsnMigrationFailedNoNetworkException();
                }
                resetStore();
            } catch (MslCryptoException e) {
                if (!com.netflix.mediaclient.util.Cache.BuildConfig(this.CacheDispatcher_3)) {
                    com.netflix.mediaclient.util.Network.Cache$Entry(this.CacheDispatcher_3, this.DefaultRetryPolicy.ExecutorDelivery$ResponseDeliveryRunnable());
                    throw new EsnMigrationFailedNoNetworkException();
                }
                resetStore();
            } catch (MslEntityAuthException e) {
                if (!com.netflix.mediaclient.util.Cache.BuildConfig(this.CacheDispatcher_3)) {
                    com.netflix.mediaclient.util.Network.Cache$Entry(this.CacheDispatcher_3, this.DefaultRetryPolicy.ExecutorDelivery$ResponseDeliveryRunnable());
                    throw new EsnMigrationFailedNoNetworkException();
                }
                resetStore();
            }
        }
    }

    /**
     * The last step runs only for the BuildConfig store type. After a migration the store is the
     * base type, so only the first three calls apply.
     */
    private void resetStore() {
        this.AuthFailureError.Cache$Entry();
        this.AuthFailureError.Cache();
        this.AuthFailureError.CacheDispatcher();
        com.netflix.msl.client.d.AuthFailureError store = this.AuthFailureError;
        if (store instanceof com.netflix.msl.client.d.BuildConfig) {
            ((com.netflix.msl.client.d.BuildConfig) store).BuildConfig();
        }
    }

    @Override
    public final org.json.JSONObject AuthFailureError(Long id, Long other) throws JSONException {
        return com.netflix.msl.client.c.Cache.AuthFailureError(id, null);
    }

    @Override
    public final com.netflix.msl.io.MslUserCredentials AuthFailureError(String key) {
        return this.AuthFailureError.AuthFailureError(key);
    }

    @Override
    public final void AuthFailureError() {
        this.AuthFailureError.Cache$Entry();
    }

    @Override
    public final org.json.JSONObject BuildConfig(String path, org.json.JSONObject request, List<Object> list) throws MslException, MslErrorException, IOException, JSONException {
        return new com.netflix.msl.client.c.Cache(this).AuthFailureError(path, request, list);
    }

    public abstract URL BuildConfig(String url, Object suffix);

    /**
     * Only error code 106046 notifies the callback; any other code is ignored.
     */
    public final void BuildConfig(com.netflix.msl.a.ErrorHeader error) {
        if (error.getErrorCode() == 106046) {
            this.callback.Cache();
        }
    }

    @Override
    public final void BuildConfig(String key, String value) throws MslException {
        this.AuthFailureError.AuthFailureError(key, value);
    }

    @Override
    public final boolean BuildConfig() {
        return this.AuthFailureError.ExecutorDelivery$1();
    }

    public final com.netflix.msl.a.MessageContext Cache(byte[] data, String target, com.netflix.msl.f.UserAuthenticationData entry, Boolean option, boolean forced, boolean extra, String userId) {
        // The forced flag is also set whenever entry is a CacheDispatcher$1. The last two builder
        // flags are always TRUE.
        return NetworkDispatcher.NetworkDispatcher$NetworkCallback().Cache(userId).AuthFailureError(entry).BuildConfig((NetworkDispatcher$NetworkCallback) this).AuthFailureError(data).BuildConfig(target).CacheDispatcher(option).BuildConfig(this.tokenListener).Cache$Entry(forced || (entry instanceof com.netflix.msl.f.UserIdTokenAuthenticationData)).BuildConfig(extra).Cache$Entry(Boolean.TRUE).BuildConfig(Boolean.TRUE).Cache$Entry();
    }

    protected abstract CacheDispatcher$1 Cache() throws MslEntityAuthException, MslCryptoException;

    @Override
    @Deprecated
    public final String Cache(String first, String second, Map<String, String> map, String third, String fourth) throws JSONException {
        return CacheDispatcher.BuildConfig(first, second, map, third, fourth);
    }

    @Override
    public final com.netflix.mediaclient.service.webclient.ApiPathProvider Cache$Entry() {
        return this.DefaultRetryPolicy.Cache();
    }

    @Override
    public final com.netflix.msl.j.UserIdToken Cache$Entry(String key) {
        return this.AuthFailureError.getUserIdToken(key);
    }

    /**
     * Acts on error code 106030 once per instance. Nothing shown here clears the flag, so every
     * later error returns early.
     */
    public final void Cache$Entry(com.netflix.msl.a.ErrorHeader error) {
        boolean handle;
        synchronized (this.errorHandled) {
            if (this.errorHandled.get()) {
                return;
            }
            if (error.getErrorCode() == 106030) {
                this.errorHandled.set(true);
                handle = true;
            } else {
                this.errorHandled.set(false);
                handle = false;
            }
        }
        // Reset and callback run outside the lock, so other callers are not held up meanwhile.
        // Only the thread that set the flag reaches them.
        if (handle) {
            resetStore();
            this.callback.CacheDispatcher();
        }
    }

    @Override
    public final org.json.JSONObject CacheDispatcher(org.json.JSONObject request, List<Object> list) throws MslException, MslErrorException, IOException, JSONException {
        return new com.netflix.msl.client.c.Cache(this).CacheDispatcher(request, list);
    }

    @Override
    public final org.json.JSONObject CacheDispatcher(Long id, byte[] data) throws JSONException {
        return com.netflix.msl.client.c.Cache.AuthFailureError(id, data);
    }

    @Override
    public final com.netflix.mediaclient.util.ExecutorDelivery$1 CacheDispatcher(String url, byte[] data, Map<String, String> headers, String name, com.netflix.msl.f.UserAuthenticationData entry, Boolean option, Object tag, List<Object> list, boolean first, boolean second, String userId) throws IOException, MslException, MslErrorException {
        return new com.netflix.msl.client.c.Cache$Entry(this).Cache(url, data, headers, name, entry, option, tag, list, first, false, userId);
    }

    @Override
    public final com.netflix.mediaclient.util.ExecutorDelivery$1 CacheDispatcher(byte[] data, Map<String, String> headers, String name, com.netflix.msl.f.UserAuthenticationData entry, List<Object> list) throws IOException, MslException, MslErrorException {
        return new com.netflix.msl.client.c.Cache$Entry(this).Cache(DefaultRetryPolicy(), data, headers, name, entry, null, null, list, false, false, null);
    }

    @Override
    public final DefaultRetryPolicy CacheDispatcher(byte[] data) throws JSONException, UnsupportedEncodingException {
        new com.netflix.msl.client.c.Cache$Entry(this);
        return com.netflix.msl.client.c.Cache$Entry.AuthFailureError(data);
    }

    @Override
    public final Long CacheDispatcher() {
        // Null when no token is stored.
        com.netflix.msl.j.MasterToken storedToken = this.AuthFailureError.getMasterToken();
        if (storedToken == null) {
            return null;
        }
        return storedToken.getSerialNumber();
    }

    /**
     * Copies the user token from fromKey to toKey and never overwrites an existing toKey entry.
     * Returns false when fromKey has no token or the store rejects the copy.
     */
    @Override
    public final boolean CacheDispatcher(String fromKey, String toKey) {
        if (this.AuthFailureError.getUserIdToken(toKey) != null) {
            return true;
        }
        com.netflix.msl.j.UserIdToken userToken = this.AuthFailureError.getUserIdToken(fromKey);
        if (userToken == null) {
            return false;
        }
        try {
            this.AuthFailureError.addUserIdToken(toKey, userToken);
            return true;
        } catch (MslException e) {
            return false;
        }
    }

    @Override
    public final synchronized void CacheDispatcher$1() {
        this.AuthFailureError.Cache();
    }

    public final String DefaultRetryPolicy() {
        return this.DefaultRetryPolicy.Cache().getEndpoint(this.endpointPath);
    }

    /**
     * Synchronized so the read and the following store call act as one step against
     * CacheDispatcher$1().
     */
    @Override
    public final synchronized com.netflix.mediaclient.util.Cache ExecutorDelivery() {
        com.netflix.mediaclient.util.Cache result = this.AuthFailureError.ExecutorDelivery$ResponseDeliveryRunnable();
        this.AuthFailureError.DefaultRetryPolicy();
        return result;
    }

    public final com.netflix.msl.b.DrmKeyRequestData ExecutorDelivery$1() {
        return this.callback.ExecutorDelivery();
    }

    public final NetworkDispatcher$1 ExecutorDelivery$ResponseDeliveryRunnable() {
        return this.DefaultRetryPolicy;
    }

    public final ConnectionFactory INetworkDispatcher() {
        return this.netConfig;
    }

    public final com.netflix.msl.a.MessageDebugContext Network() {
        return this.tokenListener;
    }

    public final CacheDispatcher$1 NetworkDispatcher() {
        return this.mslContext;
    }

    public final EntityAuthenticationKeyStore NetworkDispatcher$1() {
        return this.Cache_3;
    }

    public final com.netflix.msl.client.c.AuthFailureError NetworkDispatcher$NetworkCallback() {
        return this.requestHelper;
    }

    @Override
    public final com.netflix.msl.b.KeyRequestData NetworkDispatcher$NetworkDispatcherListener() throws MslKeyExchangeException {
        return this.callback.ExecutorDelivery();
    }

    public final com.netflix.msl.a.MslControl NetworkDispatcherFactory() {
        return this.errorHandler;
    }

    public static class Cache {
        public Future<com.netflix.msl.a.MslControl.MslChannel> BuildConfig;
        public com.netflix.msl.client.c.CacheDispatcher CacheDispatcher;
    }
}
