package com.netflix.msl.h;

import com.netflix.msl.MslEntityAuthException;

/**
 * Stand-in for the MSL library's entity authentication check (the maker's library is not served):
 * util.NetworkError implements it.
 */
public interface CacheDispatcher {
    void BuildConfig(String identity, com.netflix.msl.d.ExecutorDelivery scheme) throws MslEntityAuthException;

    boolean Cache(String identity, com.netflix.msl.b.DefaultRetryPolicy scheme);

    boolean Cache$Entry(String identity, com.netflix.msl.d.ExecutorDelivery scheme);
}
