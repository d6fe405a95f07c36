/*
 * Decides which schemes an identity may use during MSL authentication: isSchemePermitted passes
 * only EntityAuthenticationScheme.MGK, isKeyExchangeSchemePermitted refuses every key exchange
 * scheme, and checkScheme turns a refusal into an MslEntityAuthException.
 */
package com.netflix.mediaclient.util.l10n;

import com.netflix.msl.MslEntityAuthException;

/** The entity authentication check of the key-store scheme: only that scheme is accepted. */
public final class KeyStoreSchemeCheck implements com.netflix.msl.h.EntityAuthenticationCheck {
    @Override
    public void checkScheme(String identity, com.netflix.msl.d.EntityAuthenticationScheme scheme) throws MslEntityAuthException {
        // Delegates to isSchemePermitted, so a change there changes what passes here; the identity
        // plays no part in the decision and only appears in the exception message.
        if (!isSchemePermitted(identity, scheme)) {
            throw new MslEntityAuthException(com.netflix.msl.MslError.NetworkImageView$1$1,
                    "Authentication Scheme Not Supported " + identity + ":" + scheme.getName());
        }
    }

    @Override
    public boolean isKeyExchangeSchemePermitted(String identity, com.netflix.msl.b.KeyExchangeScheme scheme) {
        return false;
    }

    @Override
    public boolean isSchemePermitted(String identity, com.netflix.msl.d.EntityAuthenticationScheme scheme) {
        return scheme == com.netflix.msl.d.EntityAuthenticationScheme.MGK;
    }
}
