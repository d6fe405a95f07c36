package com.netflix.msl.io;

/** Stand-in for the MSL library's encoder factory (the maker's library is not served). */
public interface MslEncoderFactory {
}
