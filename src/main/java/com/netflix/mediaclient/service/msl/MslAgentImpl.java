package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.service.BaseAgent;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The MSL agent: owns the msl client that MSL requests are sent through, and hands each request
 * the context, the configuration agent and that client before the request dispatch agent queues it.
 */
public final class MslAgentImpl extends BaseAgent implements MslAgent {
    private final com.netflix.mediaclient.net.ConnectionFactory netConfig;
    private final com.netflix.mediaclient.service.configuration.b.CryptoProviderFactory cryptoProviderFactory;
    /** Null while the agent has no msl client (its initialization failed): the calls on it are skipped. */
    private com.netflix.msl.client.MslApi client;

    public MslAgentImpl(PlatformClientContext context, com.netflix.mediaclient.net.ConnectionFactory netConfig,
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
        com.netflix.mediaclient.service.configuration.b.MslClientBridge callback = new com.netflix.mediaclient.service.configuration.b.MslClientBridge(getAppContext(),
                serviceProvider.getAgent(com.netflix.mediaclient.service.user.UserAgent.class),
                status -> setStatus(new com.netflix.mediaclient.android.app.MutableNetflixStatus(status)), serviceProvider.getLifecycleCallbacks());
        try {
            client = new com.netflix.msl.client.KeyedMslClient(clientAgent, callback, netConfig);
            setStatus(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private com.netflix.mediaclient.service.configuration.esn.EsnProvider esn() {
        return serviceProvider.getAgent(ConfigurationAgent.class).getEsnProvider();
    }

    /** The agent as the msl client reads it: the ESN, the web client and the DRM data. */
    private final com.netflix.msl.client.MslClientAgent clientAgent = new com.netflix.msl.client.MslClientAgent() {
        /** The ESN the client authenticates the device with. */
        @Override
        public final String getEsn() {
            return esn().getEsn();
        }

        @Override
        public final void setEsn(String esn) {
            serviceProvider.getAgent(ConfigurationAgent.class).setEsn(esn);
        }

        @Override
        public final com.netflix.mediaclient.service.webclient.ApiPathProvider getApiPathProvider() {
            return serviceProvider.getAgent(ConfigurationAgent.class).getWebClient();
        }

        @Override
        public final android.content.Context getContext() {
            return getAppContext();
        }

        @Override
        public final void setDrmSessionId(String drmSessionId) {
            serviceProvider.getAgent(ConfigurationAgent.class).setDrmSessionId(drmSessionId);
        }

        /** The full ESN. */
        @Override
        public final String getFullEsn() {
            return esn().getFullEsn();
        }

        /** The device's DRM key request data. */
        @Override
        public final byte[] getDrmRequestData() {
            return serviceProvider.getAgent(ConfigurationAgent.class).getDrmInfo().getDrmRequestData();
        }

        /**
         * True when an ESN migration was asked for: the configuration agent reads (and clears) the
         * flag the callback stores at its start, before this agent starts.
         */
        @Override
        public final boolean isEsnMigrationRequested() {
            return serviceProvider.getAgent(ConfigurationAgent.class).isEsnMigrationForced();
        }

        /** The identity sent with the device's key bytes: the ESN too. */
        @Override
        public final String getKeyIdentity() {
            return esn().getEsn();
        }

        @Override
        public final String getEsnToStore() {
            return esn().getEsn();
        }

        /** The msl client's MSL context, null without a client. */
        @Override
        public final com.netflix.msl.c.MslContext getMslContext() {
            return client == null ? null : ((com.netflix.msl.client.MslClient) client).getMslContext();
        }

        /** The ESN's prefix: the part that tells the device type. */
        @Override
        public final String getEsnPrefix() {
            return esn().getEsnPrefix();
        }
    };

    @Override
    public final void prepareRequest(com.netflix.mediaclient.service.msl.e.MslRequest<?> request) {
        request.attach(getAppContext(), serviceProvider.getAgent(ConfigurationAgent.class), client);
    }

    @Override
    public final void onCryptoSessionStopped() {
        if (client != null) {
            client.clearMasterToken();
        }
    }

    @Override
    public final void send(com.netflix.mediaclient.servicemgr.DataRequest request) {
        sendToNetworkAgent(request);
    }

    @Override
    public final boolean hasUserIdToken(String userId) {
        return client != null && client.getUserIdToken(userId) != null;
    }

    @Override
    public final void copyUserIdToken(String oldUserId, String newUserId) {
        if (client != null) {
            client.copyUserIdToken(oldUserId, newUserId);
        }
    }

    @Override
    public final void clearUserIdTokens() {
        if (client != null) {
            client.clearUserIdTokens();
        }
    }

    /** The stored MSL token's owner, or null when none is stored. */
    public final com.netflix.mediaclient.util.MslUserData getCurrentUserData() {
        return client == null ? null : client.getCurrentUserData();
    }
}
