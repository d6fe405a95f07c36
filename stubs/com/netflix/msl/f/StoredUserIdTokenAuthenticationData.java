package com.netflix.msl.f;

/** Stand-in for the MSL library's user authentication data by stored user id token (the maker's library is not served). */
public class StoredUserIdTokenAuthenticationData extends UserAuthenticationData {
    private final com.netflix.msl.j.MasterToken masterToken;
    private final com.netflix.msl.j.UserIdToken userIdToken;
    private final String identity;

    public StoredUserIdTokenAuthenticationData(com.netflix.msl.c.MslContext context, com.netflix.msl.j.MasterToken masterToken, com.netflix.msl.j.UserIdToken userIdToken, String identity, Object extra) {
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
        this.identity = identity;
    }
}
