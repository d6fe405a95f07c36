package com.netflix.msl.client;

import java.util.Map;
import java.util.Set;

/**
 * The msl client's MSL context: the device's entity authentication data, the token store, the
 * entity authentication and key exchange factories, the encoder factory and its formats. Built by
 * its Builder.
 */
public final class MslClientContext extends com.netflix.msl.c.Cache$Entry {
    public final com.netflix.msl.d.Request entityAuthData;
    public final com.netflix.msl.client.d.MslTokenStore store;
    public final Map entityAuthFactories;
    public final Map keyExchangeFactories;
    public final com.netflix.msl.io.INetworkDispatcher encoderFactory;
    /** The encoder formats; the client replaces this set after building. */
    public Set<com.netflix.msl.io.NetworkDispatcher$NetworkCallback> formats;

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
    public final String AuthFailureError() {
        return entityAuthData == null ? null : entityAuthData.AuthFailureError();
    }

    @Override
    public final com.netflix.msl.client.d.MslTokenStore Cache() {
        return store;
    }

    public static final class Builder {
        private com.netflix.msl.d.Request entityAuthData;
        private com.netflix.msl.client.d.MslTokenStore store;
        private Map entityAuthFactories;
        private Map keyExchangeFactories;
        private com.netflix.msl.io.INetworkDispatcher encoderFactory;
        private Set<com.netflix.msl.io.NetworkDispatcher$NetworkCallback> formats;

        public final Builder store(com.netflix.msl.client.d.MslTokenStore store) {
            this.store = store;
            return this;
        }

        public final Builder encoderFactory(com.netflix.msl.io.INetworkDispatcher encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public final Builder entityAuthData(com.netflix.msl.d.Request entityAuthData) {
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

        public final Builder formats(Set<com.netflix.msl.io.NetworkDispatcher$NetworkCallback> formats) {
            this.formats = formats;
            return this;
        }

        public final MslClientContext build() {
            return new MslClientContext(this);
        }
    }
}
