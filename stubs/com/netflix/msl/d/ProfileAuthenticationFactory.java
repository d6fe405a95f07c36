package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the profile scheme (the maker's library is not served). */
public class ProfileAuthenticationFactory extends EntityAuthenticationFactory {
    public ProfileAuthenticationFactory(com.netflix.msl.h.EntityAuthenticationCheck check) {
        super(check, EntityAuthenticationSchemes.PSK_PROFILE);
    }
}
