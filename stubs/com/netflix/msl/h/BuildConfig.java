package com.netflix.msl.h;

/** Stand-in for the MSL library's crypto provider registry (the maker's library is not served): keeps the provider installed last. */
public final class BuildConfig {
    private static ExecutorDelivery provider;

    private BuildConfig() {
    }

    public static synchronized void AuthFailureError(ExecutorDelivery installed) {
        provider = installed;
    }
}
