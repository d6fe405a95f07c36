package com.netflix.msl.h;

/** Stand-in for the MSL library's crypto provider registry (the maker's library is not served): keeps the provider installed last. */
public final class CryptoProviders {
    private static CryptoProvider provider;

    private CryptoProviders() {
    }

    public static synchronized void install(CryptoProvider installed) {
        provider = installed;
    }
}
