package com.netflix.mediaclient.servicemgr;

/**
 * A data request that an agent hands to the request dispatch agent: an MSL or a web request.
 */
public interface DataRequest {
}
