package com.netflix.msl;

/** Stand-in for the MSL library's base exception (the maker's library is not served). */
public class MslException extends Exception {
    public MslException(String message) {
        super(message);
    }
}
