package com.netflix.msl.j;

/** Stand-in for the MSL library's master token (the maker's library is not served): its serial number. */
public class Cache {
    private final long serialNumber;

    public Cache(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final Long ExecutorDelivery() {
        return serialNumber;
    }
}
