package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.service.BaseAgent;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The MSL agent: owns the msl client that MSL requests are sent through, and hands each request
 * the context, the configuration agent and that client before the request dispatch agent queues it.
 */
public final class BuildConfig extends BaseAgent implements Cache$Entry {
    private final com.netflix.mediaclient.net.ConnectionFactory netConfig;
    private final com.netflix.mediaclient.service.configuration.b.CryptoProviderFactory cryptoProviderFactory;
    /** Null while the agent has no msl client (its initialization failed): the calls on it are skipped. */
    private com.netflix.msl.client.Network client;

    public BuildConfig(PlatformClientContext context, com.netflix.mediaclient.net.ConnectionFactory netConfig,
            com.netflix.mediaclient.service.configuration.b.CryptoProviderFactory cryptoProviderFactory, String[] dependencies) {
        super(context, dependencies);
        this.netConfig = netConfig;
        this.cryptoProviderFactory = cryptoProviderFactory;
    }

    @Override
    public final String getName() {
        return "msl";
    }

    /**
     * Builds the msl client over the configuration agent's ESN and web client; the client reads
     * the device's key request data from the MSL session while it is built.
     */
    @Override
    protected final void onInitialize() {
        com.netflix.mediaclient.service.configuration.b.NetworkResponse callback = new com.netflix.mediaclient.service.configuration.b.NetworkResponse(getAppContext(),
                serviceProvider.getAgent(com.netflix.mediaclient.service.user.UserAgent.class),
                status -> setStatus(new com.netflix.mediaclient.android.app.MutableNetflixStatus(status)), serviceProvider.getLifecycleCallbacks());
        try {
            client = new com.netflix.msl.client.ExecutorDelivery$1(clientAgent, callback, netConfig);
            setStatus(com.netflix.mediaclient.android.app.AuthFailureError.Cache_3);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private com.netflix.mediaclient.service.configuration.esn.CacheDispatcher esn() {
        return serviceProvider.getAgent(ConfigurationAgent.class).ExecutorDelivery$ResponseDeliveryRunnable();
    }

    /** The agent as the msl client reads it: the ESN, the web client and the DRM data. */
    private final com.netflix.msl.client.NetworkDispatcher$1 clientAgent = new com.netflix.msl.client.NetworkDispatcher$1() {
        /** The ESN the client authenticates the device with. */
        @Override
        public final String AuthFailureError() {
            return esn().ExecutorDelivery$ResponseDeliveryRunnable();
        }

        @Override
        public final void BuildConfig(String esn) {
            serviceProvider.getAgent(ConfigurationAgent.class).setEsn(esn);
        }

        @Override
        public final com.netflix.mediaclient.service.webclient.ApiPathProvider Cache() {
            return serviceProvider.getAgent(ConfigurationAgent.class).BuildConfig();
        }

        @Override
        public final android.content.Context CacheDispatcher() {
            return getAppContext();
        }

        @Override
        public final void CacheDispatcher(String drmSessionId) {
            serviceProvider.getAgent(ConfigurationAgent.class).setDrmSessionId(drmSessionId);
        }

        /** The full ESN. */
        @Override
        public final String CacheDispatcher$1() {
            return esn().CacheDispatcher$1();
        }

        /** The device's DRM key request data. */
        @Override
        public final byte[] DefaultRetryPolicy() {
            return serviceProvider.getAgent(ConfigurationAgent.class).getDrmInfo().getDrmRequestData();
        }

        /**
         * True when an ESN migration was asked for: the configuration agent reads (and clears) the
         * flag the callback stores at its start, before this agent starts.
         */
        @Override
        public final boolean ExecutorDelivery() {
            return serviceProvider.getAgent(ConfigurationAgent.class).DefaultRetryPolicy();
        }

        /** The identity sent with the device's key bytes: the ESN too. */
        @Override
        public final String ExecutorDelivery$1() {
            return esn().ExecutorDelivery$ResponseDeliveryRunnable();
        }

        @Override
        public final String ExecutorDelivery$ResponseDeliveryRunnable() {
            return esn().ExecutorDelivery$ResponseDeliveryRunnable();
        }

        /** The msl client's MSL context, null without a client. */
        @Override
        public final com.netflix.msl.c.MslContext NetworkDispatcher$1() {
            return client == null ? null : ((com.netflix.msl.client.ExecutorDelivery$ResponseDeliveryRunnable) client).NetworkDispatcher();
        }

        /** The ESN's prefix: the part that tells the device type. */
        @Override
        public final String NetworkDispatcher$NetworkCallback() {
            return esn().INetworkDispatcher();
        }
    };

    @Override
    public final void AuthFailureError(com.netflix.mediaclient.service.msl.e.Cache<?> request) {
        request.AuthFailureError(getAppContext(), serviceProvider.getAgent(ConfigurationAgent.class), client);
    }

    @Override
    public final void ExecutorDelivery$ResponseDeliveryRunnable() {
        if (client != null) {
            client.AuthFailureError();
        }
    }

    @Override
    public final void BuildConfig(com.netflix.mediaclient.servicemgr.DataRequest request) {
        sendToNetworkAgent(request);
    }

    @Override
    public final boolean CacheDispatcher(String userId) {
        return client != null && client.Cache$Entry(userId) != null;
    }

    @Override
    public final void Cache(String oldUserId, String newUserId) {
        if (client != null) {
            client.CacheDispatcher(oldUserId, newUserId);
        }
    }

    @Override
    public final void BuildConfig() {
        if (client != null) {
            client.CacheDispatcher$1();
        }
    }

    /** The stored MSL token's owner, or null when none is stored. */
    public final com.netflix.mediaclient.util.Cache CacheDispatcher$1() {
        return client == null ? null : client.ExecutorDelivery();
    }
}
