package com.netflix.mediaclient.service.configuration.b;

/**
 * Makes the crypto provider a crypto session may use; NullCryptoProviderFactory makes none.
 */
public interface CryptoProviderFactory {
    CryptoProvider createCryptoProvider();

    interface CryptoProvider {
    }
}
