package com.netflix.msl;

/** Stand-in for the MSL library's entity authentication failure (the maker's library is not served). */
public class MslEntityAuthException extends MslException {
    public final MslError error;

    public MslEntityAuthException(MslError error, String message) {
        super(message);
        this.error = error;
    }
}
