package com.netflix.msl.io;

/** Stand-in for the MSL library's user credentials held for one user (the maker's library is not served): the two credential values. */
public class Cache {
    public final String CacheDispatcher;
    public final String Cache_3;

    public Cache(String first, String second) {
        this.CacheDispatcher = first;
        this.Cache_3 = second;
    }
}
