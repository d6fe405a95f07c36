package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication factory of the key-store scheme (the maker's library is not served). */
public class KeyStoreAuthenticationFactory extends EntityAuthenticationFactory {
    private final EntityAuthenticationKeyStore keyStore;

    public KeyStoreAuthenticationFactory(EntityAuthenticationKeyStore keyStore, com.netflix.msl.h.EntityAuthenticationCheck check) {
        super(check, EntityAuthenticationScheme.MGK);
        this.keyStore = keyStore;
    }
}
