package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the key-bytes scheme (the maker's library is not served). */
public class WidevineAuthenticationFactory extends EntityAuthenticationFactory {
    public WidevineAuthenticationFactory(com.netflix.msl.h.EntityAuthenticationCheck check) {
        super(check, EntityAuthenticationSchemes.WIDEVINE);
    }
}
