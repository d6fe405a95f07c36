package com.netflix.msl.d;

/** Stand-in for the MSL library's further entity authentication schemes (the maker's library is not served). */
public final class EntityAuthenticationSchemes {
    public static final EntityAuthenticationScheme WIDEVINE = new EntityAuthenticationScheme("WIDEVINE");
    public static final EntityAuthenticationScheme MT_PROTECTED = new EntityAuthenticationScheme("MT_PROTECTED");
    public static final EntityAuthenticationScheme PSK_PROFILE = new EntityAuthenticationScheme("PSK_PROFILE");

    private EntityAuthenticationSchemes() {
    }
}
