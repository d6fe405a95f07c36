package com.e.e;

/**
 * Stand-in for the obfuscator's string decoder that nfgsdk.internal.d.Cache calls: it would turn
 * the chars of a hidden string into plain chars with the given seed. The hidden strings are not in
 * these sources, so this stand-in decodes nothing: it throws an exception that names the request.
 */
public final class CacheDispatcher$1 {
    private CacheDispatcher$1() {
    }

    public static char[] AuthFailureError(long seed, char[] encoded, int selector) {
        throw new UnsupportedOperationException("hidden string: com.e.e.CacheDispatcher$1.AuthFailureError("
                + encoded.length + " chars, selector " + selector + ")");
    }
}
