package com.netflix.msl.d;

import com.netflix.msl.MslEntityAuthException;

/** Stand-in for the MSL library's entity authentication factory (the maker's library is not served): checks an entity's identity under its scheme. */
public class EntityAuthenticationFactory {
    private final com.netflix.msl.h.EntityAuthenticationCheck check;
    private final EntityAuthenticationScheme scheme;

    public EntityAuthenticationFactory(com.netflix.msl.h.EntityAuthenticationCheck check) {
        this(check, EntityAuthenticationScheme.NONE);
    }

    protected EntityAuthenticationFactory(com.netflix.msl.h.EntityAuthenticationCheck check, EntityAuthenticationScheme scheme) {
        this.check = check;
        this.scheme = scheme;
    }

    public final void checkIdentity(EntityAuthenticationData data) throws MslEntityAuthException {
        check.checkScheme(data.getIdentity(), scheme);
    }
}
