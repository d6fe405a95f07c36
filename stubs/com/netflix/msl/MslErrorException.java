package com.netflix.msl;

/** Stand-in for the MSL library's error-message exception (the maker's library is not served). */
public class MslErrorException extends Exception {
    public MslErrorException(String message) {
        super(message);
    }

    /** Thrown for a reply that carries an error header. */
    public MslErrorException(com.netflix.msl.a.ErrorHeader error) {
        super(error.getErrorCode() + ": " + error.getErrorMessage());
    }
}
