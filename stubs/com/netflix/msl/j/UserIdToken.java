package com.netflix.msl.j;

/**
 * Stand-in for the MSL library's user id token (the maker's library is not served): its serial
 * number and the user id it was issued for.
 */
public class UserIdToken {
    public final long serialNumber;
    public final String userId;

    public UserIdToken(long serialNumber, String userId) {
        this.serialNumber = serialNumber;
        this.userId = userId;
    }
}
