package com.netflix.msl.d;

/** Stand-in for the MSL library's further entity authentication schemes (the maker's library is not served). */
public final class EntityAuthenticationSchemes {
    public static final EntityAuthenticationScheme CacheDispatcher$1 = new EntityAuthenticationScheme("WIDEVINE");
    public static final EntityAuthenticationScheme DefaultRetryPolicy = new EntityAuthenticationScheme("MT_PROTECTED");
    public static final EntityAuthenticationScheme ExecutorDelivery$1 = new EntityAuthenticationScheme("PSK_PROFILE");

    private EntityAuthenticationSchemes() {
    }
}
