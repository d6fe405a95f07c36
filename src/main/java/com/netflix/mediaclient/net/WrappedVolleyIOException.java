package com.netflix.mediaclient.net;

import com.android.volley.VolleyError;

import java.io.IOException;

/**
 * Carries a VolleyError (a ServerError with the reply) out of an InputStream, which may throw only
 * IOException.
 */
public final class WrappedVolleyIOException extends IOException {
    public WrappedVolleyIOException(VolleyError error) {
        super(error);
    }
}
