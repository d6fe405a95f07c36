package com.netflix.mediaclient.c;

/**
 * Stand-in for the obfuscator's hidden class lookup: the three arguments select a class name in
 * hidden data, and the real method loads and returns that class. The hidden data is not in these
 * sources, so this stand-in decodes nothing: it throws an exception that names the request. The SDK
 * therefore stops at the first hidden lookup it meets (GameAppContext's constructor).
 */
public final class BuildConfig {
    private BuildConfig() {
    }

    public static Object CacheDispatcher(char c, int i, int j) {
        throw new UnsupportedOperationException("hidden class: mediaclient.c.BuildConfig.CacheDispatcher("
                + (int) c + ", " + i + ", " + j + ")");
    }
}
