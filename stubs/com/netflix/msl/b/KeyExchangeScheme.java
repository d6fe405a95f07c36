package com.netflix.msl.b;

/** Stand-in for the MSL library's key exchange scheme type (the maker's library is not served). */
public class KeyExchangeScheme {
    private final String name;

    public KeyExchangeScheme(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
