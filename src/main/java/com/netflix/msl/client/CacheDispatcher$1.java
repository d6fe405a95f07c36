package com.netflix.msl.client;

import java.util.Map;
import java.util.Set;

/**
 * The msl client's MSL context: the device's entity authentication data, the token store, the
 * entity authentication and key exchange factories, the encoder factory and its formats. Built by
 * CacheDispatcher.
 */
public final class CacheDispatcher$1 extends com.netflix.msl.c.MslContext {
    public final com.netflix.msl.d.EntityAuthenticationData entityAuthData;
    public final com.netflix.msl.client.d.AuthFailureError store;
    public final Map entityAuthFactories;
    public final Map keyExchangeFactories;
    public final com.netflix.msl.io.MslEncoderFactory encoderFactory;
    /** The encoder formats; the client replaces this set after building. */
    public Set<com.netflix.msl.io.MslEncoderFormat> CacheDispatcher_3;

    private CacheDispatcher$1(CacheDispatcher builder) {
        this.entityAuthData = builder.entityAuthData;
        this.store = builder.store;
        this.entityAuthFactories = builder.entityAuthFactories;
        this.keyExchangeFactories = builder.keyExchangeFactories;
        this.encoderFactory = builder.encoderFactory;
        this.CacheDispatcher_3 = builder.formats;
    }

    /** The device's entity identity. */
    @Override
    public final String getEntityIdentity() {
        return entityAuthData == null ? null : entityAuthData.getIdentity();
    }

    @Override
    public final com.netflix.msl.client.d.AuthFailureError getTokenStore() {
        return store;
    }

    public static final class CacheDispatcher {
        private com.netflix.msl.d.EntityAuthenticationData entityAuthData;
        private com.netflix.msl.client.d.AuthFailureError store;
        private Map entityAuthFactories;
        private Map keyExchangeFactories;
        private com.netflix.msl.io.MslEncoderFactory encoderFactory;
        private Set<com.netflix.msl.io.MslEncoderFormat> formats;

        public final CacheDispatcher AuthFailureError(com.netflix.msl.client.d.AuthFailureError store) {
            this.store = store;
            return this;
        }

        public final CacheDispatcher AuthFailureError(com.netflix.msl.io.MslEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public final CacheDispatcher BuildConfig(com.netflix.msl.d.EntityAuthenticationData entityAuthData) {
            this.entityAuthData = entityAuthData;
            return this;
        }

        public final CacheDispatcher BuildConfig(Map entityAuthFactories) {
            this.entityAuthFactories = entityAuthFactories;
            return this;
        }

        public final CacheDispatcher Cache(Map keyExchangeFactories) {
            this.keyExchangeFactories = keyExchangeFactories;
            return this;
        }

        public final CacheDispatcher CacheDispatcher(Set<com.netflix.msl.io.MslEncoderFormat> formats) {
            this.formats = formats;
            return this;
        }

        public final CacheDispatcher$1 BuildConfig() {
            return new CacheDispatcher$1(this);
        }
    }
}
