package com.netflix.msl.c;

/**
 * Stand-in for the MSL library type the MSL agent hands the msl client (the maker's library is not
 * served); GameAppContext reads the SDK id from it once at creation (its instance comes from a
 * hidden class lookup). The control keeps the tokens of each exchange in its token store.
 */
public abstract class MslContext {
    public abstract String getEntityIdentity();

    public abstract TokenStore getTokenStore();
}
