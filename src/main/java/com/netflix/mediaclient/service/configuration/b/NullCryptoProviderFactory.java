/*
 * Supplies a provider factory whose createCryptoProvider always returns null.
 */
package com.netflix.mediaclient.service.configuration.b;

public final class NullCryptoProviderFactory implements CryptoProviderFactory {
  @Override
  public final CryptoProviderFactory.CryptoProvider createCryptoProvider() {
    return null;
  }
}
