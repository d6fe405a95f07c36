package com.netflix.msl.d;

/**
 * Stand-in for the MSL library's entity authentication data protected by a stored master token
 * (the maker's library is not served): it authenticates the wrapped entity under that token.
 */
public class CacheDispatcher$1 extends Request {
    private final com.netflix.msl.j.Cache masterToken;

    public CacheDispatcher$1(com.netflix.msl.c.Cache$Entry context, com.netflix.msl.j.Cache masterToken, Cache$Entry entity, Object extra) {
        super(entity.AuthFailureError());
        this.masterToken = masterToken;
    }
}
