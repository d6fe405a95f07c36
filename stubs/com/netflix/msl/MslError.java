package com.netflix.msl;

/**
 * Stand-in for the MSL library's error catalogue (the maker's library is not served): one
 * constant per error the project's code names, each with its numeric code.
 */
public enum MslError {
    NetworkImageView$1$1(1001);

    public final int code;

    MslError(int code) {
        this.code = code;
    }
}
