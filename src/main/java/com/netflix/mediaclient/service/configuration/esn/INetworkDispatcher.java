package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

public final class INetworkDispatcher extends BuildConfig {
    INetworkDispatcher(byte[] bytes) throws UnsupportedSchemeException {
        super(bytes);
    }

    /**
     * Always SMART_DISPLAY, whatever bytes were passed in.
     */
    @Override
    protected final com.netflix.mediaclient.util.DeviceCategory AuthFailureError() {
        return com.netflix.mediaclient.util.DeviceCategory.SMART_DISPLAY;
    }

    @Override
    public final com.netflix.mediaclient.service.configuration.b.CryptoScheme NetworkDispatcher$1() {
        return com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L1;
    }
}
