/*
 * Holds the parts an MSL context needs for the client, copied from a Builder whose setters each
 * store one value and return the builder for chaining. build() hands the builder to the private
 * constructor, which reads its fields once, so later setter calls do not reach a context already
 * built. Any part never set stays null, and only the entity identity lookup guards against that.
 */
package com.netflix.msl.client;

import java.util.Map;
import java.util.Set;

/**
 * The msl client's MSL context: the device's entity authentication data, the token store, the
 * entity authentication and key exchange factories, the encoder factory and its formats. Built by
 * its Builder.
 */
public final class MslClientContext extends com.netflix.msl.c.MslContext {
    public final com.netflix.msl.d.EntityAuthenticationData entityAuthData;
    public final com.netflix.msl.client.d.MslTokenStore store;
    public final Map entityAuthFactories;
    public final Map keyExchangeFactories;
    public final com.netflix.msl.io.MslEncoderFactory encoderFactory;
    /** The encoder formats; the client replaces this set after building. */
    public Set<com.netflix.msl.io.MslEncoderFormat> formats;

    /**
     * Copies references, not contents, so the maps and the format set stay shared with whoever
     * passed them to the builder.
     */
    private MslClientContext(Builder builder) {
        this.entityAuthData = builder.entityAuthData;
        this.store = builder.store;
        this.entityAuthFactories = builder.entityAuthFactories;
        this.keyExchangeFactories = builder.keyExchangeFactories;
        this.encoderFactory = builder.encoderFactory;
        this.formats = builder.formats;
    }

    /** The device's entity identity. */
    @Override
    public final String getEntityIdentity() {
        // A context built without entity authentication data reports a null identity instead of
        // throwing.
        return entityAuthData == null ? null : entityAuthData.getIdentity();
    }

    @Override
    public final com.netflix.msl.client.d.MslTokenStore getTokenStore() {
        // Null if store() was never called on the builder.
        return store;
    }

    /**
     * Setters may be called in any order and repeated; the last value wins.
     */
    public static final class Builder {
        private com.netflix.msl.d.EntityAuthenticationData entityAuthData;
        private com.netflix.msl.client.d.MslTokenStore store;
        private Map entityAuthFactories;
        private Map keyExchangeFactories;
        private com.netflix.msl.io.MslEncoderFactory encoderFactory;
        private Set<com.netflix.msl.io.MslEncoderFormat> formats;

        public final Builder store(com.netflix.msl.client.d.MslTokenStore store) {
            this.store = store;
            return this;
        }

        public final Builder encoderFactory(com.netflix.msl.io.MslEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public final Builder entityAuthData(com.netflix.msl.d.EntityAuthenticationData entityAuthData) {
            this.entityAuthData = entityAuthData;
            return this;
        }

        public final Builder entityAuthFactories(Map entityAuthFactories) {
            this.entityAuthFactories = entityAuthFactories;
            return this;
        }

        public final Builder keyExchangeFactories(Map keyExchangeFactories) {
            this.keyExchangeFactories = keyExchangeFactories;
            return this;
        }

        public final Builder formats(Set<com.netflix.msl.io.MslEncoderFormat> formats) {
            this.formats = formats;
            return this;
        }

        /**
         * Each call makes a new context from the builder's current values, so one builder can
         * yield several contexts sharing the same references.
         */
        public final MslClientContext build() {
            return new MslClientContext(this);
        }
    }
}
