/*
 * Carries the fixed settings for one outgoing MSL message: three security flags, two
 * entity-auth-data flags, user and remote identities, user authentication data, payload bytes, a
 * key request data provider and service token crypto contexts. The Builder gathers the values and
 * build hands them to the private constructor, which fills in defaults for boxed flags left null.
 * Most MessageContext methods return those values unchanged; getUserAuthData and getKeyRequestData
 * decide per call, and write copies the payload into the message stream and closes it. equals,
 * hashCode and toString all cover the same twelve fields, with the payload compared and hashed by
 * content.
 */
package com.netflix.msl.client;

import com.netflix.msl.MslException;
import com.netflix.msl.MslKeyExchangeException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Holds the settings for one outgoing message and is built only through the nested Builder.
 * No setters exist, but the payload array and the crypto-context map are stored by reference.
 */
public final class ClientRequestMessageContext implements com.netflix.msl.a.MessageContext {
    private final boolean encrypted;
    private final boolean integrityProtected;
    private final boolean nonReplayable;
    private final String userId;
    private final com.netflix.msl.a.MessageDebugContext debugContext;
    private final com.netflix.msl.f.UserAuthenticationData userAuthData;
    /**
     * Holds the caller's array itself, so bytes changed after build change what write sends and
     * what equals, hashCode and toString report.
     */
    private final byte[] payload;
    @Nullable
    private final String remoteEntityIdentity;
    /**
     * Queried afresh on every getKeyRequestData call rather than once at construction.
     */
    private final KeyRequestDataProvider keyRequestDataProvider;
    private final boolean sendEntityauthdataWithMasterToken;
    /**
     * Only reported through isEntityAuthDataRestrictedToRenewal; no method in this class acts on
     * it.
     */
    private final boolean restrictEntityauthdataWithMasterTokenToRenewal;
    /**
     * Never null once constructed, because the constructor replaces a null map; a map given by the
     * caller stays shared with it.
     */
    private final Map<String, com.netflix.msl.e.CryptoContext> serviceTokenCryptoContexts;

    /**
     * Private, so Builder.build is the only way to create an instance; the boxed flags let null
     * mean the default.
     */
    private ClientRequestMessageContext(Boolean encrypted, Boolean integrityProtected, Boolean nonReplayable, String userId,
            com.netflix.msl.a.MessageDebugContext debugContext, com.netflix.msl.f.UserAuthenticationData userAuthData,
            byte[] payload, String remoteEntityIdentity, KeyRequestDataProvider keyRequestDataProvider,
            Map<String, com.netflix.msl.e.CryptoContext> serviceTokenCryptoContexts,
            boolean sendEntityauthdataWithMasterToken, boolean restrictEntityauthdataWithMasterTokenToRenewal) {
        // When the builder leaves a flag null, encryption and integrity protection default to on
        // and non-replayable defaults to off.
        this.encrypted = encrypted != null ? encrypted.booleanValue() : true;
        this.integrityProtected = integrityProtected != null ? integrityProtected.booleanValue() : true;
        this.nonReplayable = nonReplayable != null ? nonReplayable.booleanValue() : false;
        this.userId = userId;
        this.debugContext = debugContext;
        this.userAuthData = userAuthData;
        this.payload = payload;
        this.remoteEntityIdentity = remoteEntityIdentity;
        this.keyRequestDataProvider = keyRequestDataProvider;
        this.sendEntityauthdataWithMasterToken = sendEntityauthdataWithMasterToken;
        this.restrictEntityauthdataWithMasterTokenToRenewal = restrictEntityauthdataWithMasterTokenToRenewal;
        // A null map becomes an immutable empty map. The getter then never returns null, but
        // callers cannot add entries to it.
        this.serviceTokenCryptoContexts = serviceTokenCryptoContexts == null ? Collections.emptyMap() : serviceTokenCryptoContexts;
    }

    /**
     * Returns a fresh builder. Outside this package this is the only way to get one, because the
     * builder's constructor is package-private.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final Map<String, com.netflix.msl.e.CryptoContext> getCryptoContexts() {
        // Returns the builder's map itself, or the shared immutable empty map when none was given,
        // in which case puts on the result fail.
        return this.serviceTokenCryptoContexts;
    }

    @Override
    public final void write(com.netflix.msl.a.MessageOutputStream output) throws IOException {
        // With a null payload nothing is written and the stream is left open; otherwise the bytes
        // go out in one write and the stream is closed here, so the caller must not write more to
        // it.
        byte[] data = this.payload;
        if (data != null) {
            output.write(data);
            output.close();
        }
    }

    @Override
    public final com.netflix.msl.a.MessageDebugContext getDebugContext() {
        return this.debugContext;
    }

    @Override
    public final com.netflix.mediaclient.a.c.TransportConnection Cache() {
        // Returns null for every instance; no field feeds it.
        return null;
    }

    /**
     * The empty body adds no service tokens, whatever the flag.
     */
    @Override
    public final void updateServiceTokens(com.netflix.msl.a.MessageServiceTokenBuilder dispatcher, boolean flag) throws MslException {}

    @Override
    public final Set<com.netflix.msl.b.KeyRequestData> getKeyRequestData() throws MslKeyExchangeException {
        // The provider is called on every request rather than once, so the returned set can change
        // between calls.
        com.netflix.msl.b.KeyRequestData keyRequestData = this.keyRequestDataProvider.getKeyRequestData();
        if (keyRequestData != null) {
            // Wraps a single result as an immutable one-element set; a null result gives the
            // immutable empty set below, never null.
            return Collections.singleton(keyRequestData);
        }
        return Collections.emptySet();
    }

    // User authentication data is only handed out when no reason is given and it is required.
    @Override
    public final com.netflix.msl.f.UserAuthenticationData getUserAuthData(com.netflix.msl.a.MessageContext.ReauthCode reason,
            boolean renewable, boolean required) {
        // The renewable flag has no effect on the result.
        if (reason == null && required) {
            // For example, reason null with required true returns the data given to the builder,
            // which may itself be null; reason null with required false returns null.
            return this.userAuthData;
        }
        return null;
    }

    @Override
    @Nullable
    public final String getRemoteEntityIdentity() {
        return this.remoteEntityIdentity;
    }

    @Override
    public final boolean isNonReplayable() {
        return this.nonReplayable;
    }

    @Override
    public final boolean isIntegrityProtected() {
        return this.integrityProtected;
    }

    @Override
    public final boolean isEncrypted() {
        return this.encrypted;
    }

    @Override
    public final boolean isEntityAuthDataRestrictedToRenewal() {
        return this.restrictEntityauthdataWithMasterTokenToRenewal;
    }

    @Override
    public final boolean isEntityAuthDataSentWithMasterToken() {
        return this.sendEntityauthdataWithMasterToken;
    }

    @Override
    public final String getUserId() {
        return this.userId;
    }

    @Override
    public final boolean NetworkDispatcher() {
        // Returns false for every instance.
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        // A reference to itself is equal without any field checks.
        if (o == this) {
            return true;
        }
        // The class is final, so this check also rules out subclasses that could make equals
        // asymmetric.
        if (!(o instanceof ClientRequestMessageContext)) {
            return false;
        }
        ClientRequestMessageContext other = (ClientRequestMessageContext) o;
        // The five flags are compared first, then the object fields, each with its own equals.
        if (isEncrypted() != other.isEncrypted()) {
            return false;
        }
        if (isIntegrityProtected() != other.isIntegrityProtected()) {
            return false;
        }
        if (isNonReplayable() != other.isNonReplayable()) {
            return false;
        }
        if (this.sendEntityauthdataWithMasterToken != other.sendEntityauthdataWithMasterToken) {
            return false;
        }
        if (this.restrictEntityauthdataWithMasterTokenToRenewal != other.restrictEntityauthdataWithMasterTokenToRenewal) {
            return false;
        }
        // Identity, debug context and user id go through their getters, which here return the
        // fields unchanged.
        String identity = getRemoteEntityIdentity();
        String otherIdentity = other.getRemoteEntityIdentity();
        // Null-safe: two nulls match, a null and a non-null do not.
        if (identity == null ? otherIdentity != null : !identity.equals(otherIdentity)) {
            return false;
        }
        com.netflix.msl.a.MessageDebugContext context = getDebugContext();
        com.netflix.msl.a.MessageDebugContext otherContext = other.getDebugContext();
        if (context == null ? otherContext != null : !context.equals(otherContext)) {
            return false;
        }
        String user = getUserId();
        String otherUser = other.getUserId();
        if (user == null ? otherUser != null : !user.equals(otherUser)) {
            return false;
        }
        // Read from the field, not through getUserAuthData, because that method's result depends
        // on its call arguments.
        com.netflix.msl.f.UserAuthenticationData authData = this.userAuthData;
        com.netflix.msl.f.UserAuthenticationData otherAuthData = other.userAuthData;
        if (authData == null ? otherAuthData != null : !authData.equals(otherAuthData)) {
            return false;
        }
        // Compares payload bytes by content, so two contexts built from separate arrays holding
        // the same bytes are equal, as are two null payloads.
        if (!Arrays.equals(this.payload, other.payload)) {
            return false;
        }
        KeyRequestDataProvider provider = this.keyRequestDataProvider;
        KeyRequestDataProvider otherProvider = other.keyRequestDataProvider;
        // Uses the provider's own equals, which for a class that does not override it means the
        // same object.
        if (provider == null ? otherProvider != null : !provider.equals(otherProvider)) {
            return false;
        }
        Map<String, com.netflix.msl.e.CryptoContext> contexts = this.serviceTokenCryptoContexts;
        Map<String, com.netflix.msl.e.CryptoContext> otherContexts = other.serviceTokenCryptoContexts;
        // A context built with no map holds the empty map, which by the Map contract equals any
        // other empty map, so leaving the map unset and giving an empty one compare equal.
        if (contexts == null ? otherContexts != null : !contexts.equals(otherContexts)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each boolean folds in as 79 or 97 and each null as 43, with int overflow wrapping. For
        // example, encrypted and integrity both on gives 1*59+79=138, then 138*59+79=8221.
        int result = 1;
        result = result * 59 + (isEncrypted() ? 79 : 97);
        result = result * 59 + (isIntegrityProtected() ? 79 : 97);
        result = result * 59 + (isNonReplayable() ? 79 : 97);
        result = result * 59 + (this.sendEntityauthdataWithMasterToken ? 79 : 97);
        result = result * 59 + (this.restrictEntityauthdataWithMasterTokenToRenewal ? 79 : 97);
        String identity = getRemoteEntityIdentity();
        // Object fields add their own hashCode, or 43 when null, so contexts that equals treats as
        // equal get the same hash.
        result = result * 59 + (identity == null ? 43 : identity.hashCode());
        com.netflix.msl.a.MessageDebugContext context = getDebugContext();
        result = result * 59 + (context == null ? 43 : context.hashCode());
        String user = getUserId();
        result = result * 59 + (user == null ? 43 : user.hashCode());
        com.netflix.msl.f.UserAuthenticationData authData = this.userAuthData;
        result = result * 59 + (authData == null ? 43 : authData.hashCode());
        // Hashes the payload by content to match Arrays.equals in equals. A null payload hashes to
        // 0.
        result = result * 59 + Arrays.hashCode(this.payload);
        KeyRequestDataProvider provider = this.keyRequestDataProvider;
        result = result * 59 + (provider == null ? 43 : provider.hashCode());
        // Because the payload array and the map are shared with the caller, changing them after
        // build changes this hash, so an instance kept as a hash key must not have them edited.
        Map<String, com.netflix.msl.e.CryptoContext> contexts = this.serviceTokenCryptoContexts;
        return result * 59 + (contexts == null ? 43 : contexts.hashCode());
    }

    @Override
    public final String toString() {
        // Prints every field, including the full payload byte by byte, so a large payload makes a
        // long string.
        return new StringBuilder("ClientRequestMessageContext(encrypted=").append(isEncrypted())
                .append(", integrityProtected=").append(isIntegrityProtected()).append(", nonReplayable=")
                .append(isNonReplayable()).append(", sendEntityauthdataWithMasterToken=")
                .append(this.sendEntityauthdataWithMasterToken)
                .append(", restrictEntityauthdataWithMasterTokenToRenewal=")
                .append(this.restrictEntityauthdataWithMasterTokenToRenewal)
                .append(", remoteEntityIdentity=").append(getRemoteEntityIdentity()).append(", debugContext=")
                .append(getDebugContext()).append(", userId=").append(getUserId()).append(", userAuthData=")
                .append(this.userAuthData).append(", payload=")
                .append(Arrays.toString(this.payload)).append(", keyRequestDataProvider=")
                .append(this.keyRequestDataProvider).append(", serviceTokenCryptoContexts=")
                .append(this.serviceTokenCryptoContexts).append(")").toString();
    }

    /**
     * Unset boxed flags stay null so the constructor can apply its defaults. The two primitive
     * flags default to false. One builder can produce several instances, and they share the same
     * payload array and map.
     */
    public static class Builder {
        private com.netflix.msl.a.MessageDebugContext debugContext;
        private Boolean nonReplayable;
        private String userId;
        private Boolean integrityProtected;
        private Boolean encrypted;
        private KeyRequestDataProvider keyRequestDataProvider;
        private String remoteEntityIdentity;
        private com.netflix.msl.f.UserAuthenticationData userAuthData;
        private Map<String, com.netflix.msl.e.CryptoContext> serviceTokenCryptoContexts;
        private byte[] payload;
        private boolean restrictEntityauthdataWithMasterTokenToRenewal;
        private boolean sendEntityauthdataWithMasterToken;

        Builder() {}

        /**
         * Every setter stores its argument as given, null included, and returns this builder so
         * calls chain; calling a setter again replaces the earlier value.
         */
        public Builder userAuthData(com.netflix.msl.f.UserAuthenticationData userAuthData) {
            this.userAuthData = userAuthData;
            return this;
        }

        /**
         * No copy is made: edits to the array after this call show up in every context built from
         * this builder, even ones already built.
         */
        public Builder payload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder debugContext(com.netflix.msl.a.MessageDebugContext debugContext) {
            this.debugContext = debugContext;
            return this;
        }

        /**
         * Must be set before getKeyRequestData is called on a built context, which calls the
         * provider without a null check.
         */
        public Builder keyRequestDataProvider(KeyRequestDataProvider keyRequestDataProvider) {
            this.keyRequestDataProvider = keyRequestDataProvider;
            return this;
        }

        /**
         * Boxed, so null leaves the constructor's default (off) in force.
         */
        public Builder nonReplayable(Boolean nonReplayable) {
            this.nonReplayable = nonReplayable;
            return this;
        }

        /**
         * Left null when never set, which getRemoteEntityIdentity then returns.
         */
        public Builder remoteEntityIdentity(String remoteEntityIdentity) {
            this.remoteEntityIdentity = remoteEntityIdentity;
            return this;
        }

        /**
         * Primitive, so it defaults to false when never set.
         */
        public Builder restrictEntityauthdataWithMasterTokenToRenewal(boolean restrictEntityauthdataWithMasterTokenToRenewal) {
            this.restrictEntityauthdataWithMasterTokenToRenewal = restrictEntityauthdataWithMasterTokenToRenewal;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Boxed, so null leaves the constructor's default (on) in force.
         */
        public Builder integrityProtected(Boolean integrityProtected) {
            this.integrityProtected = integrityProtected;
            return this;
        }

        /**
         * Primitive, so false when never set; equals and hashCode compare it just like the
         * resolved boxed flags.
         */
        public Builder sendEntityauthdataWithMasterToken(boolean sendEntityauthdataWithMasterToken) {
            this.sendEntityauthdataWithMasterToken = sendEntityauthdataWithMasterToken;
            return this;
        }

        /**
         * Every call creates a new instance from the builder's current state and leaves the
         * builder unchanged.
         */
        public ClientRequestMessageContext build() {
            // Passes the boxed flags on as they are, nulls included, so the defaults exist only in
            // the constructor and changing one means editing it there.
            return new ClientRequestMessageContext(encrypted, integrityProtected, nonReplayable, userId, debugContext,
                    userAuthData, payload, remoteEntityIdentity, keyRequestDataProvider, serviceTokenCryptoContexts,
                    sendEntityauthdataWithMasterToken, restrictEntityauthdataWithMasterTokenToRenewal);
        }

        /**
         * Boxed, so null leaves the constructor's default (on) in force.
         */
        public Builder encrypted(Boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        /**
         * A null map becomes the immutable empty map in built contexts; a non-null map is kept by
         * reference, so later puts show up in getCryptoContexts of every context built with it.
         */
        public Builder serviceTokenCryptoContexts(Map<String, com.netflix.msl.e.CryptoContext> serviceTokenCryptoContexts) {
            this.serviceTokenCryptoContexts = serviceTokenCryptoContexts;
            return this;
        }

        @Override
        public String toString() {
            // Prints the raw builder state, so an unset boxed flag shows as null rather than the
            // default build would apply.
            return new StringBuilder("ClientRequestMessageContext.ClientRequestMessageContextBuilder(encrypted=")
                    .append(encrypted).append(", integrityProtected=").append(integrityProtected)
                    .append(", nonReplayable=").append(nonReplayable).append(", userId=").append(userId)
                    .append(", debugContext=").append(debugContext).append(", userAuthData=")
                    .append(userAuthData).append(", payload=")
                    .append(Arrays.toString(payload))
                    .append(", remoteEntityIdentity=").append(remoteEntityIdentity).append(", keyRequestDataProvider=")
                    .append(keyRequestDataProvider).append(", serviceTokenCryptoContexts=").append(serviceTokenCryptoContexts)
                    .append(", sendEntityauthdataWithMasterToken=").append(sendEntityauthdataWithMasterToken)
                    .append(", restrictEntityauthdataWithMasterTokenToRenewal=")
                    .append(restrictEntityauthdataWithMasterTokenToRenewal).append(")").toString();
        }
    }
}
