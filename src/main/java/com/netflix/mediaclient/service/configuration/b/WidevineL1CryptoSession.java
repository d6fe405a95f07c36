package com.netflix.mediaclient.service.configuration.b;

import android.content.Context;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.service.configuration.ConfigurationAgent;

/**
 * Widevine L1 variant of the DRM dispatcher. Its hook override is empty, unlike the L3 variant.
 */
public final class WidevineL1CryptoSession extends WidevineCryptoSession {

    public WidevineL1CryptoSession(Context context_, ConfigurationAgent configType, CryptoSession.Listener callback, CryptoProviderFactory cacheMgr, com.netflix.mediaclient.android.app.ActivityRegistry appConfig) throws UnsupportedSchemeException {
        super(context_,  CryptoScheme.WIDEVINE_L1, configType, callback, cacheMgr, appConfig);

    }

    @Override
    protected final void setUpDrm() {
    }
}
