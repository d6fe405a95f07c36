package com.netflix.msl.h;

/** Stand-in for the MSL library's default crypto provider (the maker's library is not served). */
public class DefaultCryptoProvider implements CryptoProvider {
}
