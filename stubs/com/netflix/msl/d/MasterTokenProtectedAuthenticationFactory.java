package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the master-token-protected scheme (the maker's library is not served). */
public class MasterTokenProtectedAuthenticationFactory {
    private final com.netflix.msl.j.MasterToken masterToken;

    public MasterTokenProtectedAuthenticationFactory(com.netflix.msl.j.MasterToken masterToken) {
        this.masterToken = masterToken;
    }
}
