package com.netflix.msl.a;

/** Stand-in for the MSL library's error header of a reply (the maker's library is not served). */
public class ErrorHeader {
    private final int code;
    private final String message;

    public ErrorHeader(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getErrorMessage() {
        return message;
    }

    /** The error code. */
    public final int getErrorCode() {
        return code;
    }
}
