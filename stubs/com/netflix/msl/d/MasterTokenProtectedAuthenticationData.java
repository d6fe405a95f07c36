package com.netflix.msl.d;

/**
 * Stand-in for the MSL library's entity authentication data protected by a stored master token
 * (the maker's library is not served): it authenticates the wrapped entity under that token.
 */
public class MasterTokenProtectedAuthenticationData extends EntityAuthenticationData {
    private final com.netflix.msl.j.MasterToken masterToken;

    public MasterTokenProtectedAuthenticationData(com.netflix.msl.c.MslContext context, com.netflix.msl.j.MasterToken masterToken, MigrationEntityAuthenticationData entity, Object extra) {
        super(entity.getIdentity());
        this.masterToken = masterToken;
    }
}
