package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication data (the maker's library is not served): the entity's identity. */
public class EntityAuthenticationData {
    private final String identity;

    public EntityAuthenticationData(String identity) {
        this.identity = identity;
    }

    public final String getIdentity() {
        return identity;
    }
}
