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
     * Builds the msl client. Its classes (msl/client/ExecutorDelivery*) are not in the build yet, so
     * the agent fails here and the request dispatch agent drops the MSL requests it holds.
     */
    @Override
    protected final void onInitialize() {
        throw new IllegalStateException("msl client not in the build");
    }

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
    public final void BuildConfig(com.netflix.mediaclient.servicemgr.Cache$Entry request) {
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
