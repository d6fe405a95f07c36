package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;

/**
 * ESN provider for phones and every category without a provider of its own.
 */
public final class PhoneEsnProvider extends BuildConfig {
    PhoneEsnProvider(byte[] bytes) throws UnsupportedSchemeException {
        super(bytes);
    }

    @Override
    protected final com.netflix.mediaclient.util.DeviceCategory AuthFailureError() {
        return com.netflix.mediaclient.util.DeviceCategory.PHONE;
    }

    @Override
    public final com.netflix.mediaclient.service.configuration.b.CryptoScheme NetworkDispatcher$1() {
        return com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L1;
    }
}
