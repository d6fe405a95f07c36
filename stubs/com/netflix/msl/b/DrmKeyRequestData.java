package com.netflix.msl.b;

/** Stand-in for the MSL library's key request data of the device's DRM key exchange (the maker's library is not served). */
public abstract class DrmKeyRequestData extends KeyRequestData {
    /** The key request data's bytes. */
    public abstract byte[] getKeyRequest();
}
