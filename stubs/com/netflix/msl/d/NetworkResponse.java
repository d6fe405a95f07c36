package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the key-store scheme (the maker's library is not served). */
public class NetworkResponse extends ParseError {
    private final NetworkDispatcher$NetworkDispatcherListener keyStore;

    public NetworkResponse(NetworkDispatcher$NetworkDispatcherListener keyStore, com.netflix.msl.h.CacheDispatcher check) {
        super(check, ExecutorDelivery.BuildConfig);
        this.keyStore = keyStore;
    }
}
