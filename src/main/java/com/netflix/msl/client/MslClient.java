/*
 * Runs MSL messaging for the app. The constructor wires up the cookie handling, crypto provider,
 * encoder factory, MslControl, key store and a persisted token store, then asks the subclass for
 * its MslClientContext through createMslContext(). When the agent requests ESN migration, the
 * constructor loads the stored master and user ID tokens and exchanges them through an
 * EsnMigrationRequest bound to a fresh token store. If that succeeds, it switches to the fresh
 * store and rebuilds the context; if it fails, it either stores the ESN and throws (when offline)
 * or clears the tokens. Once built, the client sends requests through JsonMslRequest and
 * MslRequest, each wrapping this client. Token and credential calls go to the store, and
 * key-request data comes from the callback.
 */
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
import com.netflix.msl.client.e.MslEncoding;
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

public abstract class MslClient implements com.netflix.mediaclient.servicemgr.UserCredentialsLookup, MslApi, KeyRequestDataProvider {
    /**
     * Also the lock for handleLogoutError(error), so that error code 106030 is acted on at most once per
     * instance.
     */
    private AtomicBoolean errorHandled = new AtomicBoolean(false);
    /**
     * Path resolved against the agent's config in getEndpoint().
     */
    private String endpointPath = "/ichnaea/cl2";
    public final Context context;
    private MslClientCallback callback;
    private ConnectionFactory netConfig;
    /**
     * Holds the MslCookieHandler built from the agent, which getResponseHeaderHandler() returns as
     * a ResponseHeaderHandler.
     */
    private com.netflix.msl.client.c.ResponseHeaderHandler requestHelper;
    public final com.netflix.msl.io.MslEncoderFactory encoderFactory;
    /**
     * The MslControl built from stream and filter factories; getErrorHandler() returns it.
     */
    private com.netflix.msl.a.MslControl errorHandler;
    public final EntityAuthenticationKeyStore keyStore;
    /**
     * A NoOpDebugContext. It is passed as the debug context into every message context that
     * createMessageContext() builds.
     */
    private com.netflix.msl.a.MessageDebugContext tokenListener;
    public final MslClientAgent agent;
    /**
     * Public and not final, because a successful migration replaces it with the plain
     * MslTokenStore created for the exchange.
     */
    public com.netflix.msl.client.d.MslTokenStore store;
    private MslClientContext mslContext;
    /**
     * Read from MslEncoding once, after the first context exists, and used as that context's only
     * format.
     */
    protected final com.netflix.msl.io.MslEncoderFormat encoderFormat;

    /**
     * Throws EsnMigrationFailedNoNetworkException only when a requested migration fails while the
     * device is offline. Online failures clear the tokens and construction completes.
     */
    public MslClient(MslClientAgent agent, MslClientCallback callback, ConnectionFactory config) throws EsnMigrationFailedNoNetworkException, MslEntityAuthException, MslCryptoException {
        this.context = agent.getContext();
        this.callback = callback;
        this.netConfig = config;
        this.requestHelper = new com.netflix.mediaclient.util.MslCookieHandler(agent);
        // Registers the default crypto provider through the static CryptoProviders.install before
        // any context or token store is created.
        com.netflix.msl.h.CryptoProviders.install(new com.netflix.msl.h.DefaultCryptoProvider());
        this.encoderFactory = new com.netflix.msl.io.DefaultMslEncoderFactory();
        this.errorHandler = new com.netflix.msl.a.MslControl(new com.netflix.msl.a.FilterStreamFactory(), new PassThroughFilterFactory());
        agent.getEsn();
        this.keyStore = new com.netflix.mediaclient.util.MslKeyStore(this.context);
        this.tokenListener = new NoOpDebugContext();
        this.agent = agent;
        // Created as a SavedMslTokenStore; the cast that passes it the context further down
        // depends on this concrete type.
        this.store = new com.netflix.msl.client.d.SavedMslTokenStore(this.context, callback, this.encoderFactory);
        // createMslContext() is abstract and called mid-construction, so the assignments above it must stay
        // above it.
        this.mslContext = createMslContext();
        this.encoderFormat = MslEncoding.getFormat();
        // Overrides the format set chosen by createMslContext() with the single encoder format read above; that
        // must come first.
        this.mslContext.formats = new HashSet<com.netflix.msl.io.MslEncoderFormat>() {
            {
                add(MslClient.this.encoderFormat);
            }
        };
        Boolean.valueOf(this.agent.isEsnMigrationRequested());
        ((com.netflix.msl.client.d.SavedMslTokenStore) this.store).setMslContext(this.mslContext);
        if (this.agent.isEsnMigrationRequested()) {
            // Move the stored tokens into a fresh store; on failure the old state is cleared
            try {
                // The store must be loaded before its master token and user ID tokens can be read.
                // Three things can each end the migration with resetStore() and no network call:
                // no master token, no stored profile id, or no user ID token under that id.
                this.store.load();
                com.netflix.msl.j.MasterToken storedToken = this.store.getMasterToken();
                if (storedToken == null) {
                    resetStore();
                } else {
                    String userKey = this.callback.getStoredProfileId();
                    if (userKey == null) {
                        resetStore();
                    } else {
                        com.netflix.msl.j.UserIdToken userToken = this.store.getUserIdToken(userKey);
                        if (userToken == null) {
                            resetStore();
                        } else {
                            // The migration entity data is wrapped under the stored master token,
                            // so the exchange authenticates with tokens the device already holds.
                            com.netflix.msl.d.MigrationEntityAuthenticationData cacheEntry = MigrationAuthData.create(this);
                            com.netflix.msl.d.MasterTokenProtectedAuthenticationData authData = new com.netflix.msl.d.MasterTokenProtectedAuthenticationData(this.mslContext, storedToken, cacheEntry, null);
                            // A plain MslTokenStore, kept apart from this.store until the exchange
                            // succeeds.
                            com.netflix.msl.client.d.MslTokenStore newStore = new com.netflix.msl.client.d.MslTokenStore(this.context, this.callback, this.encoderFactory);
                            String identityValue = this.agent.getEsn();
                            Map factories = new HashMap<>();
                            factories.put(com.netflix.msl.d.EntityAuthenticationScheme.MGK, new com.netflix.msl.d.KeyStoreAuthenticationFactory(this.keyStore, new com.netflix.mediaclient.util.l10n.KeyStoreSchemeCheck()));
                            // The migration context accepts three entity schemes: MGK from the key
                            // store, MT_PROTECTED tied to the stored master token, and PSK_PROFILE
                            // from the ESN identity.
                            factories.put(com.netflix.msl.d.EntityAuthenticationSchemes.MT_PROTECTED, new com.netflix.msl.d.MasterTokenProtectedAuthenticationFactory(storedToken));
                            com.netflix.mediaclient.util.PreferenceUtils identity = new com.netflix.mediaclient.util.PreferenceUtils(this.agent.getEsn());
                            factories.put(com.netflix.msl.d.EntityAuthenticationSchemes.PSK_PROFILE, new com.netflix.msl.d.ProfileAuthenticationFactory(identity));
                            Map extraFactories = new HashMap<>();
                            extraFactories.put(com.netflix.msl.b.KeyExchangeSchemes.WIDEVINE, new com.netflix.msl.KeyExchangeFactory());
                            // Bound to newStore rather than this.store, with its own factories and
                            // the Cache format.
                            MslClientContext migrationContext = new MslClientContext.Builder().entityAuthData(authData).store(newStore).entityAuthFactories(factories).keyExchangeFactories(extraFactories).encoderFactory(this.encoderFactory).formats(new HashSet<com.netflix.msl.io.MslEncoderFormat>() {
                                {
                                    add(com.netflix.msl.io.MslEncoderFormat.Cache);
                                }
                            }).build();
                            // Only IOException gets a second attempt. MslException and
                            // MslErrorException end the migration on the first failure.
                            try {
                                // The user auth data comes from the old context and store: its
                                // current master token, the user ID token found for userKey, and
                                // the ESN.
                                new com.netflix.msl.client.c.EsnMigrationRequest(this).migrate(migrationContext, userKey, new com.netflix.msl.f.StoredUserIdTokenAuthenticationData(this.mslContext, this.store.getMasterToken(), userToken, this.agent.getEsn(), null));
                            } catch (IOException e) {
                                // one retry; any failure on the retry aborts the migration
                                try {
                                    new com.netflix.msl.client.c.EsnMigrationRequest(this).migrate(migrationContext, userKey, new com.netflix.msl.f.StoredUserIdTokenAuthenticationData(this.mslContext, this.store.getMasterToken(), userToken, this.agent.getEsn(), null));
                                } catch (Throwable retryError) {
                                    throw new EsnMigrationFailedException();
                                }
                            } catch (MslException e) {
                                throw new EsnMigrationFailedException();
                            } catch (MslErrorException e) {
                                throw new EsnMigrationFailedException();
                            }
                            // The switch to newStore happens only after the exchange succeeds.
                            // createMslContext() is then rebuilt so the context reads the new store.
                            this.store = newStore;
                            this.mslContext = createMslContext();
                        }
                    }
                }
                // Saves whichever store is current. That is newStore after a successful switch, or
                // the old store after one of the reset branches. It is not reached when an
                // exception escapes.
                this.store.save();
            } catch (EsnMigrationFailedException e) {
                // All three catch blocks behave the same way. If offline, they persist
                // getEsnToStore() and throw, leaving the tokens as they are. If online, they clear
                // the tokens and let construction finish. A MslCryptoException or
                // MslEntityAuthException from the rebuild after the switch is caught here too; at
                // that point resetStore() clears newStore, not the old store.
                if (!com.netflix.mediaclient.util.MslUserData.isConnected(this.context)) {
                    com.netflix.mediaclient.util.WidevineUtils.storeEsn(this.context, this.agent.getEsnToStore());
                    throw new EsnMigrationFailedNoNetworkException();
                }
                resetStore();
            } catch (MslCryptoException e) {
                if (!com.netflix.mediaclient.util.MslUserData.isConnected(this.context)) {
                    com.netflix.mediaclient.util.WidevineUtils.storeEsn(this.context, this.agent.getEsnToStore());
                    throw new EsnMigrationFailedNoNetworkException();
                }
                resetStore();
            } catch (MslEntityAuthException e) {
                if (!com.netflix.mediaclient.util.MslUserData.isConnected(this.context)) {
                    com.netflix.mediaclient.util.WidevineUtils.storeEsn(this.context, this.agent.getEsnToStore());
                    throw new EsnMigrationFailedNoNetworkException();
                }
                resetStore();
            }
        }
    }

    /**
     * The last step runs only for the SavedMslTokenStore type. After a migration the store is the
     * base type, so only the first three calls apply.
     */
    private void resetStore() {
        this.store.clearMasterToken();
        this.store.clearUserIdTokens();
        this.store.clearCredentials();
        com.netflix.msl.client.d.MslTokenStore store = this.store;
        if (store instanceof com.netflix.msl.client.d.SavedMslTokenStore) {
            ((com.netflix.msl.client.d.SavedMslTokenStore) store).erase();
        }
    }

    @Override
    public final org.json.JSONObject createEmptyRequestJson(Long id, Long other) throws JSONException {
        // The second argument is ignored, so this returns the same as createRequestJson(id, null).
        return com.netflix.msl.client.c.JsonMslRequest.createRequestJson(id, null);
    }

    @Override
    public final com.netflix.msl.io.MslUserCredentials getCredentials(String key) {
        return this.store.getCredentials(key);
    }

    @Override
    public final void clearMasterToken() {
        this.store.clearMasterToken();
    }

    @Override
    public final org.json.JSONObject postJson(String path, org.json.JSONObject request, List<Object> list) throws MslException, MslErrorException, IOException, JSONException {
        return new com.netflix.msl.client.c.JsonMslRequest(this).postJson(path, request, list);
    }

    public abstract URL buildUrl(String url, Object suffix);

    public final void handleEsnMigrationError(com.netflix.msl.a.ErrorHeader error) {
        // Only code 106046 triggers the migration callback; every other error code is ignored
        // here.
        if (error.getErrorCode() == 106046) {
            this.callback.onEsnMigrationNeeded();
        }
    }

    @Override
    public final void putCredentials(String key, String value) throws MslException {
        this.store.putCredentials(key, value);
    }

    @Override
    public final boolean hasMasterToken() {
        return this.store.hasMasterToken();
    }

    /**
     * The parameters map onto the builder as follows: target becomes the remote entity identity,
     * option the encrypted flag, forced the send-entity-auth-with-master-token flag, and extra the
     * restrict-to-renewal flag. For example, forced=false with a UserIdTokenAuthenticationData
     * entry still yields true for the send flag.
     */
    public final com.netflix.msl.a.MessageContext createMessageContext(byte[] data, String target, com.netflix.msl.f.UserAuthenticationData entry, Boolean option, boolean forced, boolean extra, String userId) {
        // The forced flag is also set whenever entry is a UserIdTokenAuthenticationData. The last two builder
        // flags are always TRUE.
        return ClientRequestMessageContext.builder().userId(userId).userAuthData(entry).keyRequestDataProvider((KeyRequestDataProvider) this).payload(data).remoteEntityIdentity(target).encrypted(option).debugContext(this.tokenListener).sendEntityauthdataWithMasterToken(forced || (entry instanceof com.netflix.msl.f.UserIdTokenAuthenticationData)).restrictEntityauthdataWithMasterTokenToRenewal(extra).integrityProtected(Boolean.TRUE).nonReplayable(Boolean.TRUE).build();
    }

    protected abstract MslClientContext createMslContext() throws MslEntityAuthException, MslCryptoException;

    @Override
    @Deprecated
    public final String toApiRequestJson(String first, String second, Map<String, String> map, String third, String fourth) throws JSONException {
        return MslEncoding.toApiRequestJson(first, second, map, third, fourth);
    }

    @Override
    public final com.netflix.mediaclient.service.webclient.ApiPathProvider getApiPathProvider() {
        return this.agent.getApiPathProvider();
    }

    @Override
    public final com.netflix.msl.j.UserIdToken getUserIdToken(String key) {
        return this.store.getUserIdToken(key);
    }

    /**
     * Once a 106030 has been handled, every later call on this instance returns at once. Any other
     * code before that leaves the flag false and does nothing. For example, 106020, then 106030,
     * then 106030 runs the reset and logout exactly once, on the second call.
     */
    public final void handleLogoutError(com.netflix.msl.a.ErrorHeader error) {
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
        // The reset and the logout request run after the lock is released, so the callback never
        // runs while holding errorHandled.
        if (handle) {
            resetStore();
            this.callback.requestLogout();
        }
    }

    @Override
    public final org.json.JSONObject postJsonToEndpoint(org.json.JSONObject request, List<Object> list) throws MslException, MslErrorException, IOException, JSONException {
        return new com.netflix.msl.client.c.JsonMslRequest(this).postJsonToEndpoint(request, list);
    }

    @Override
    public final org.json.JSONObject createRequestJson(Long id, byte[] data) throws JSONException {
        return com.netflix.msl.client.c.JsonMslRequest.createRequestJson(id, data);
    }

    @Override
    public final com.netflix.mediaclient.util.MslResponse send(String url, byte[] data, Map<String, String> headers, String name, com.netflix.msl.f.UserAuthenticationData entry, Boolean option, Object tag, List<Object> list, boolean first, boolean second, String userId) throws IOException, MslException, MslErrorException {
        // Each send builds a new MslRequest around this client, so no request state is kept
        // between calls.
        return new com.netflix.msl.client.c.MslRequest(this).send(url, data, headers, name, entry, option, tag, list, first, false, userId);
    }

    @Override
    public final com.netflix.mediaclient.util.MslResponse sendToEndpoint(byte[] data, Map<String, String> headers, String name, com.netflix.msl.f.UserAuthenticationData entry, List<Object> list) throws IOException, MslException, MslErrorException {
        // Sends to getEndpoint() with no encryption option, no tag, no userId, and both flags
        // false.
        return new com.netflix.msl.client.c.MslRequest(this).send(getEndpoint(), data, headers, name, entry, null, null, list, false, false, null);
    }

    @Override
    public final MslPayload toPayload(byte[] data) throws JSONException, UnsupportedEncodingException {
        return com.netflix.msl.client.c.MslRequest.toPayload(data);
    }

    @Override
    public final Long getMasterTokenSerialNumber() {
        // Returns null rather than throwing when the store holds no master token.
        com.netflix.msl.j.MasterToken storedToken = this.store.getMasterToken();
        if (storedToken == null) {
            return null;
        }
        return storedToken.getSerialNumber();
    }

    @Override
    public final boolean copyUserIdToken(String fromKey, String toKey) {
        // An existing token under toKey is kept and counts as success. The method returns false
        // only when fromKey has no token or the store rejects the add. For example, copying from
        // "a" to "b" when "b" already has a token returns true without reading "a".
        if (this.store.getUserIdToken(toKey) != null) {
            return true;
        }
        com.netflix.msl.j.UserIdToken userToken = this.store.getUserIdToken(fromKey);
        if (userToken == null) {
            return false;
        }
        try {
            this.store.addUserIdToken(toKey, userToken);
            return true;
        } catch (MslException e) {
            return false;
        }
    }

    @Override
    public final synchronized void clearUserIdTokens() {
        this.store.clearUserIdTokens();
    }

    public final String getEndpoint() {
        // Resolves the fixed endpointPath through the agent's ApiPathProvider each time it is
        // called, so a change of provider config takes effect on the next call.
        return this.agent.getApiPathProvider().getEndpoint(this.endpointPath);
    }

    /**
     * Synchronized so the read and the following store call act as one step against
     * clearUserIdTokens().
     */
    @Override
    public final synchronized com.netflix.mediaclient.util.MslUserData getCurrentUserData() {
        com.netflix.mediaclient.util.MslUserData result = this.store.getCurrentUserData();
        this.store.load();
        return result;
    }

    /**
     * Makes the same callback call as getKeyRequestData(), but returns it typed as
     * DrmKeyRequestData. KeyedMslClient relies on this to read getKeyRequest() while the context
     * is being built.
     */
    public final com.netflix.msl.b.DrmKeyRequestData getDeviceKeyData() {
        return this.callback.getKeyRequestData();
    }

    public final MslClientAgent getAgent() {
        return this.agent;
    }

    public final ConnectionFactory getConnectionFactory() {
        return this.netConfig;
    }

    public final com.netflix.msl.a.MessageDebugContext getDebugContext() {
        return this.tokenListener;
    }

    public final MslClientContext getMslContext() {
        return this.mslContext;
    }

    public final EntityAuthenticationKeyStore getKeyStore() {
        return this.keyStore;
    }

    public final com.netflix.msl.client.c.ResponseHeaderHandler getResponseHeaderHandler() {
        return this.requestHelper;
    }

    @Override
    public final com.netflix.msl.b.KeyRequestData getKeyRequestData() throws MslKeyExchangeException {
        return this.callback.getKeyRequestData();
    }

    public final com.netflix.msl.a.MslControl getErrorHandler() {
        return this.errorHandler;
    }

    /**
     * Holds a pending MslChannel future together with the HttpConnector that serves it. It has no
     * behavior of its own.
     */
    public static class Exchange {
        public Future<com.netflix.msl.a.MslControl.MslChannel> channelFuture;
        public com.netflix.msl.client.c.HttpConnector connector;
    }
}
