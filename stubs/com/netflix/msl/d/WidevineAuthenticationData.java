package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication data that carries key bytes with the identity (the maker's library is not served). */
public class WidevineAuthenticationData extends EntityAuthenticationData {
    private final byte[] keyData;

    public WidevineAuthenticationData(String identity, byte[] keyData) {
        super(identity);
        this.keyData = keyData;
    }
}
