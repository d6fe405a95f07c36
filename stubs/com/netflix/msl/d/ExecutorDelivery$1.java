package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the master-token-protected scheme (the maker's library is not served). */
public class ExecutorDelivery$1 {
    private final com.netflix.msl.j.Cache masterToken;

    public ExecutorDelivery$1(com.netflix.msl.j.Cache masterToken) {
        this.masterToken = masterToken;
    }
}
