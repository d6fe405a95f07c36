package com.netflix.mediaclient.util;

import java.util.List;
import java.util.Map;

/**
 * A response received over MSL: its body and its headers.
 */
public final class ExecutorDelivery$1 {
    // The body.
    public final byte[] CacheDispatcher;
    // The headers, each name with its values.
    public final Map<String, List<String>> AuthFailureError;

    public ExecutorDelivery$1(byte[] body, Map<String, List<String>> headers) {
        this.CacheDispatcher = body;
        this.AuthFailureError = headers;
    }
}
