package com.netflix.mediaclient.service.webclient.volley;

import com.android.volley.VolleyError;

/**
 * A reply that could not be parsed.
 */
public class ParseException extends VolleyError {
    public ParseException(String message) {
        super(message);
    }
}
