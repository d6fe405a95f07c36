package com.netflix.msl.d;

/**
 * Stand-in for the MSL library's entity authentication scheme type (the maker's library is not
 * served); two of its schemes are named here, the rest in NetworkDispatcher$1.
 */
public class ExecutorDelivery {
    public static final ExecutorDelivery CacheDispatcher = new ExecutorDelivery("NONE");
    public static final ExecutorDelivery BuildConfig = new ExecutorDelivery("MGK");

    private final String name;

    public ExecutorDelivery(String name) {
        this.name = name;
    }

    public final String AuthFailureError() {
        return name;
    }
}
