package com.netflix.msl.f;

/** Stand-in for the MSL library's user authentication data by the user's two credential values (the maker's library is not served). */
public class CacheDispatcher$1 extends Cache$Entry {
    private final String first;
    private final String second;

    public CacheDispatcher$1(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
