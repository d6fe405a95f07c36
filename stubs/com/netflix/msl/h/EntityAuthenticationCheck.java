package com.netflix.msl.h;

import com.netflix.msl.MslEntityAuthException;

/**
 * Stand-in for the MSL library's entity authentication check (the maker's library is not served):
 * util.NetworkError implements it.
 */
public interface EntityAuthenticationCheck {
    void checkScheme(String identity, com.netflix.msl.d.EntityAuthenticationScheme scheme) throws MslEntityAuthException;

    boolean isKeyExchangeSchemePermitted(String identity, com.netflix.msl.b.KeyExchangeScheme scheme);

    boolean isSchemePermitted(String identity, com.netflix.msl.d.EntityAuthenticationScheme scheme);
}
