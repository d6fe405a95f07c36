package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the key-bytes scheme (the maker's library is not served). */
public class Request$Method extends ParseError {
    public Request$Method(com.netflix.msl.h.CacheDispatcher check) {
        super(check, NetworkDispatcher$1.CacheDispatcher$1);
    }
}
