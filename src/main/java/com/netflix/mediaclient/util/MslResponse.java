package com.netflix.mediaclient.util;

import java.util.List;
import java.util.Map;

/**
 * A response received over MSL: its body and its headers.
 */
public final class MslResponse {
    // The body.
    public final byte[] CacheDispatcher;
    // The headers, each name with its values.
    public final Map<String, List<String>> AuthFailureError;

    public MslResponse(byte[] body, Map<String, List<String>> headers) {
        this.CacheDispatcher = body;
        this.AuthFailureError = headers;
    }
}
