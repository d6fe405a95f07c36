package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

public final class Network extends BuildConfig {
    Network(byte[] bytes) throws UnsupportedSchemeException {
        super(bytes);
    }

    @Override
    protected final com.netflix.mediaclient.util.DeviceCategory AuthFailureError() {
        return com.netflix.mediaclient.util.DeviceCategory.TABLET;
    }

    @Override
    public final com.netflix.mediaclient.service.configuration.b.CryptoScheme NetworkDispatcher$1() {
        return com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L1;
    }
}
