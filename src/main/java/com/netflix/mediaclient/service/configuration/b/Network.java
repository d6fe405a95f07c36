package com.netflix.mediaclient.service.configuration.b;

import android.content.Context;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.ConfigurationAgent;

/**
 * Widevine L3 variant of the DRM dispatcher.
 *
 */
public final class Network extends INetworkDispatcher {
    /**
     * Instantiates a new Widevine L3 dispatcher.
     *
     * @param context the context
     * @param configType the configuration agent
     * @param callback the callback
     */
    public Network(Context context, ConfigurationAgent configType,
            final CryptoSession.Listener callback, CryptoProviderFactory worker, com.netflix.mediaclient.android.app.ActivityRegistry appConfig) throws UnsupportedSchemeException {
        // Fixes the security level to WIDEVINE_L3; an UnsupportedSchemeException from the super
        // constructor reaches the caller.
        super(context, CryptoScheme.WIDEVINE_L3, configType, callback, worker, appConfig);
    }

    /**
     * This L3 hook passes BuildConfig_3 to the util Network class, while the L1 variant's hook
     * does nothing.
     */
    @Override
    protected final void CacheDispatcher() {
        com.netflix.mediaclient.util.WidevineUtils.setSecurityLevelL3(BuildConfig_3);
    }
}
