package com.netflix.msl.b;

/** Stand-in for the MSL library's key exchange schemes (the maker's library is not served). */
public final class Network {
    public static final DefaultRetryPolicy CacheDispatcher$1 = new DefaultRetryPolicy("WIDEVINE");

    private Network() {
    }
}
