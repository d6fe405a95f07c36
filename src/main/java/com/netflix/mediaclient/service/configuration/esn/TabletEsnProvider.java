/*
 * ESN provider for tablets. Its TABLET category gives the T- type letter in the ESN, and its
 * Widevine L1 level keeps the L3- part out.
 */
package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

public final class TabletEsnProvider extends WidevineEsnProvider {
    TabletEsnProvider(byte[] bytes) throws UnsupportedSchemeException {
        super(bytes);
    }

    @Override
    protected final com.netflix.mediaclient.util.DeviceCategory getDeviceCategory() {
        return com.netflix.mediaclient.util.DeviceCategory.TABLET;
    }

    @Override
    public final com.netflix.mediaclient.service.configuration.b.CryptoScheme getCryptoScheme() {
        return com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L1;
    }
}
