package com.netflix.mediaclient.service.configuration.b;

/**
 * The crypto a device uses with the server: Widevine at security level L1 or L3, or the legacy
 * scheme, which this SDK does not support.
 */
public enum CryptoScheme {
    LEGACY,
    WIDEVINE_L1,
    WIDEVINE_L3
}
