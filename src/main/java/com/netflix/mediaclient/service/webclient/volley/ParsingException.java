package com.netflix.mediaclient.service.webclient.volley;

import com.android.volley.VolleyError;
import com.netflix.mediaclient.Cache;

/**
 * A reply that could not be read as what the request expects.
 */
public class ParsingException extends VolleyError {
    public ParsingException(String message) {
        super(message);
    }

    // The status code named in the message, or null when it names none.
    public static Cache BuildConfig(String message) {
        if (message != null) {
            for (Cache code : Cache.values()) {
                if (message.contains(code.name())) {
                    return code;
                }
            }
        }
        return null;
    }
}
