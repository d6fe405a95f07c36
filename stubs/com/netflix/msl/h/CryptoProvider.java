package com.netflix.msl.h;

/** Stand-in for the MSL library's crypto provider (the maker's library is not served). */
public interface CryptoProvider {
}
