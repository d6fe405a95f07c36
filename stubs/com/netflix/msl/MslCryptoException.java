package com.netflix.msl;

/** Stand-in for the MSL library's crypto failure (the maker's library is not served). */
public class MslCryptoException extends MslException {
    public MslCryptoException(String message) {
        super(message);
    }
}
