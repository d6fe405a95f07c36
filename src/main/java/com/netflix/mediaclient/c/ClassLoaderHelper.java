package com.netflix.mediaclient.c;

/**
 * Stand-in for the obfuscator's hidden class lookup that CryptoManager calls: the three arguments
 * select a class name in hidden data, and the real method loads and returns that class. The hidden
 * data is not in these sources, so this stand-in decodes nothing: it throws an exception that names
 * the request.
 */
public final class ClassLoaderHelper {
    private ClassLoaderHelper() {
    }

    public static Object loadClassName(char c, int i, int j) {
        throw new UnsupportedOperationException("hidden class: mediaclient.c.ClassLoaderHelper.loadClassName("
                + (int) c + ", " + i + ", " + j + ")");
    }
}
