/*
 * Converts bytes to and from Base64 with Android's codec and NO_WRAP, so encoded text has no line
 * breaks.
 */
package com.netflix.mediaclient.util;

import android.util.Base64;

/**
 * Base64 text for stored bytes.
 */
public final class Base64Text {
    private Base64Text() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
