package com.netflix.msl.d;

/** Stand-in for the MSL library's key store of an entity authentication factory (the maker's library is not served). */
public interface EntityAuthenticationKeyStore {
}
