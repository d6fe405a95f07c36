package com.netflix.msl.f;

/** Stand-in for the MSL library's user authentication data by stored user id token (the maker's library is not served). */
public class AuthFailureError extends Cache$Entry {
    private final com.netflix.msl.j.Cache masterToken;
    private final com.netflix.msl.j.ExecutorDelivery$ResponseDeliveryRunnable userIdToken;
    private final String identity;

    public AuthFailureError(com.netflix.msl.c.Cache$Entry context, com.netflix.msl.j.Cache masterToken, com.netflix.msl.j.ExecutorDelivery$ResponseDeliveryRunnable userIdToken, String identity, Object extra) {
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
        this.identity = identity;
    }
}
