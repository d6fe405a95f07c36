package com.netflix.msl.f;

/**
 * Stand-in for the MSL library's SSO-token user authentication data (the maker's library is not
 * served): it carries the shared sign-on token to the msl client.
 */
public class SsoTokenAuthenticationData extends UserAuthenticationData {
    public final String token;

    public SsoTokenAuthenticationData(String token) {
        this.token = token;
    }
}
