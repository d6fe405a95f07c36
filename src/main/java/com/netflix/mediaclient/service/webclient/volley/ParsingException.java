package com.netflix.mediaclient.service.webclient.volley;

import com.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;

/**
 * A reply that could not be read as what the request expects.
 */
public class ParsingException extends VolleyError {
    public ParsingException(String message) {
        super(message);
    }

    // The status code named as a whole word in the message, or null when it names none.
    public static StatusCode findStatusCode(String message) {
        if (message != null) {
            for (String word : message.split("[^A-Z0-9_]+")) {
                for (StatusCode code : StatusCode.values()) {
                    if (code.name().equals(word)) {
                        return code;
                    }
                }
            }
        }
        return null;
    }
}
