package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the profile scheme (the maker's library is not served). */
public class NetworkError extends ParseError {
    public NetworkError(com.netflix.msl.h.CacheDispatcher check) {
        super(check, NetworkDispatcher$1.ExecutorDelivery$1);
    }
}
