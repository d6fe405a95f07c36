/*
 * Checks that the device's MediaDrm supports the DRM scheme, then builds the ESN provider for the
 * configuration agent's device category and makes its first full ESN, so BaseEsnProvider's last
 * ESN is already set when create returns.
 */
package com.netflix.mediaclient.service.configuration.esn;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;

/**
 * Picks the ESN provider for the device category the configuration agent reports.
 */
public final class EsnProviderFactory {
    private EsnProviderFactory() {
    }

    public static EsnProvider create(Context context, ConfigurationAgent agent) throws UnsupportedSchemeException, WidevineNotSupportedException {
        // Without this support no provider is built and the caller gets
        // WidevineNotSupportedException.
        if (!MediaDrm.isCryptoSchemeSupported(MediaDrmWrapper.SCHEME_UUID)) {
            throw new WidevineNotSupportedException();
        }
        final BaseEsnProvider provider;
        switch (agent.getDeviceCategory()) {
            case TABLET:
                provider = new TabletEsnProvider(null);
                break;
            case SMART_DISPLAY:
                provider = new SmartDisplayEsnProvider(null);
                break;
            // Every other category, such as CHROME_OS or ANDROID_STB, falls back to the phone
            // provider and so gets the P- type letter.
            default:
                provider = new PhoneEsnProvider(null);
        }
        provider.getFullEsn();
        return provider;
    }
}
