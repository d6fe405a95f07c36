package com.netflix.msl.j;

/** Stand-in for the MSL library's master token (the maker's library is not served): its serial number. */
public class MasterToken {
    private final long serialNumber;

    public MasterToken(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final Long getSerialNumber() {
        return serialNumber;
    }
}
