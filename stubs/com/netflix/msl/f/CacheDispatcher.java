package com.netflix.msl.f;

/** Stand-in for the MSL library's user authentication data by single sign-on token (the maker's library is not served). */
public class CacheDispatcher extends Cache$Entry {
    private final String token;

    public CacheDispatcher(String token) {
        this.token = token;
    }
}
