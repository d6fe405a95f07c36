/*
 * Carries a status code next to its message, so a handler of the VolleyError can read the code
 * directly through getStatusCode. The code is set once and may be null if a caller passes null.
 */
package com.netflix.mediaclient.service.webclient.volley;

import com.android.volley.VolleyError;

/**
 * A failure that already carries its status code.
 */
public class StatusCodeError extends VolleyError {
    private final com.netflix.mediaclient.StatusCode statusCode;

    public StatusCodeError(com.netflix.mediaclient.StatusCode statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public final com.netflix.mediaclient.StatusCode getStatusCode() {
        return this.statusCode;
    }
}
