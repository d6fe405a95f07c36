package com.netflix.mediaclient.util;

import android.util.Base64;

/**
 * Base64 text for stored bytes.
 */
public final class AuthFailureError {
    private AuthFailureError() {
    }

    public static String AuthFailureError(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] Cache$Entry(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
