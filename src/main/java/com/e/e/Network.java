package com.e.e;

/**
 * Stand-in for the obfuscator's block decoder that the hidden-string helpers of cl/model call
 * (Error, LastAppCrashed): it would decode a block of four chars in place with the given key.
 * The keys and the encoded strings are hidden data that is not in these sources, so this stand-in
 * decodes nothing: it throws an exception that names the request.
 */
public final class Network {
    private Network() {
    }

    public static void AuthFailureError(char[] block, int[] key, boolean skipReversal) {
        throw new UnsupportedOperationException("hidden string: com.e.e.Network.AuthFailureError(block of "
                + block.length + " chars, key of " + key.length + " words)");
    }
}
