package com.netflix.msl.f;

/**
 * Stand-in for the MSL library's user-id-token authentication data (the maker's library is not
 * served): it carries a master token and the user id token bound to it.
 */
public class UserIdTokenAuthenticationData extends UserAuthenticationData {
    public final Object masterToken;
    public final Object userIdToken;

    public UserIdTokenAuthenticationData(Object masterToken, Object userIdToken) {
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
    }
}
