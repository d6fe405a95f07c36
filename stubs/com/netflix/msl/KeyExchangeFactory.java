package com.netflix.msl;

/** Stand-in for the MSL library's key exchange factory (the maker's library is not served); the msl client only registers it. */
public class KeyExchangeFactory {
}
