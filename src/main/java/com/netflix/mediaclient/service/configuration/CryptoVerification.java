package com.netflix.mediaclient.service.configuration;

/**
 * When the device's crypto is verified; the configuration agent answers DELAYED_VERIFY.
 */
public enum CryptoVerification {
    DELAYED_VERIFY
}
