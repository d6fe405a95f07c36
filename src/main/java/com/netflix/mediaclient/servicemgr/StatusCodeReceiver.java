package com.netflix.mediaclient.servicemgr;

/** Where the msl client's callback reports a status code. */
public interface StatusCodeReceiver {
    void onStatusCode(com.netflix.mediaclient.StatusCode status);
}
