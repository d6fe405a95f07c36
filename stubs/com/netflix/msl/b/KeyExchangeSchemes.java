package com.netflix.msl.b;

/** Stand-in for the MSL library's key exchange schemes (the maker's library is not served). */
public final class KeyExchangeSchemes {
    public static final KeyExchangeScheme CacheDispatcher$1 = new KeyExchangeScheme("WIDEVINE");

    private KeyExchangeSchemes() {
    }
}
