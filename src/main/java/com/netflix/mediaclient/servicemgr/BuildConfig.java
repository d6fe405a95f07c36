package com.netflix.mediaclient.servicemgr;

/** Where the msl client's callback reports a status code. */
public interface BuildConfig {
    void CacheDispatcher(com.netflix.mediaclient.StatusCode status);
}
