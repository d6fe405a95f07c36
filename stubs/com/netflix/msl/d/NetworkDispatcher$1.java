package com.netflix.msl.d;

/** Stand-in for the MSL library's further entity authentication schemes (the maker's library is not served). */
public final class NetworkDispatcher$1 {
    public static final ExecutorDelivery CacheDispatcher$1 = new ExecutorDelivery("WIDEVINE");
    public static final ExecutorDelivery DefaultRetryPolicy = new ExecutorDelivery("MT_PROTECTED");
    public static final ExecutorDelivery ExecutorDelivery$1 = new ExecutorDelivery("PSK_PROFILE");

    private NetworkDispatcher$1() {
    }
}
