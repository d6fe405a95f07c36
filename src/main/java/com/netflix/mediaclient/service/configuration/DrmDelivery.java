package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.service.configuration.b.CryptoScheme;

/**
 * The crypto scheme the device is to move to, and whether that move needs a Widevine session.
 */
public final class DrmDelivery {
    public final CryptoScheme scheme;
    private final boolean widevineRequired;

    public DrmDelivery(CryptoScheme scheme, boolean widevineRequired) {
        this.scheme = scheme;
        this.widevineRequired = widevineRequired;
    }

    public final boolean isWidevineRequired() {
        return widevineRequired;
    }
}
