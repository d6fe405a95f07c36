package com.netflix.mediaclient.util;

import java.util.List;
import java.util.Map;

/**
 * A response received over MSL: its body and its headers.
 */
public final class MslResponse {
    // The body.
    public final byte[] body;
    // The headers, each name with its values.
    public final Map<String, List<String>> headers;

    public MslResponse(byte[] body, Map<String, List<String>> headers) {
        this.body = body;
        this.headers = headers;
    }
}
