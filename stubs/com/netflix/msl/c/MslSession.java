package com.netflix.msl.c;

/** Stand-in for the MSL library's session type (the maker's library is not served); CryptoManager only hands it on. */
public interface MslSession {
    /** The device's key request data. */
    com.netflix.msl.b.DrmKeyRequestData getKeyRequestData();
}
