package com.netflix.msl.io;

/** Stand-in for the MSL library's encoder formats (the maker's library is not served). */
public enum MslEncoderFormat {
    Cache
}
