package com.e.e;

/**
 * Stand-in for the obfuscator's round tables (four tables of 256 words) that CharBlockCipher reads.
 * The tables are hidden data that is not in these sources; this stand-in holds none and decodes
 * nothing: using it throws an exception that names the request.
 */
final class Cache {
    static final Cache AuthFailureError = new Cache();

    final int[][] Cache$Entry;

    private Cache() {
        throw new UnsupportedOperationException("hidden data: com.e.e.Cache round tables");
    }
}
