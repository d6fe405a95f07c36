package com.netflix.msl.d;

import com.netflix.msl.MslEntityAuthException;

/** Stand-in for the MSL library's entity authentication factory (the maker's library is not served): checks an entity's identity under its scheme. */
public class ParseError {
    private final com.netflix.msl.h.CacheDispatcher check;
    private final ExecutorDelivery scheme;

    public ParseError(com.netflix.msl.h.CacheDispatcher check) {
        this(check, ExecutorDelivery.CacheDispatcher);
    }

    protected ParseError(com.netflix.msl.h.CacheDispatcher check, ExecutorDelivery scheme) {
        this.check = check;
        this.scheme = scheme;
    }

    public final void BuildConfig(Request data) throws MslEntityAuthException {
        check.BuildConfig(data.AuthFailureError(), scheme);
    }
}
