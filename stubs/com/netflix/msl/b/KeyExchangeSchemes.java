package com.netflix.msl.b;

/** Stand-in for the MSL library's key exchange schemes (the maker's library is not served). */
public final class KeyExchangeSchemes {
    public static final KeyExchangeScheme WIDEVINE = new KeyExchangeScheme("WIDEVINE");

    private KeyExchangeSchemes() {
    }
}
