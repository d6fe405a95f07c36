package com.netflix.msl;

/** Stand-in for the MSL library's key exchange failure (the maker's library is not served). */
public class MslKeyExchangeException extends MslException {
    public MslKeyExchangeException(String message) {
        super(message);
    }
}
