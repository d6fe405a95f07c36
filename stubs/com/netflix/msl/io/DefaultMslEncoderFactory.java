package com.netflix.msl.io;

/** Stand-in for the MSL library's default encoder factory (the maker's library is not served). */
public class DefaultMslEncoderFactory implements MslEncoderFactory {
}
