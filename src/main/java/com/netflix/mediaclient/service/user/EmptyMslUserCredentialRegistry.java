/*
 * A no-op MSLUserCredentialRegistry: both getters return null and setMslUserId discards its
 * argument, so callers see no user id and no authentication data.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

public class EmptyMslUserCredentialRegistry implements MSLUserCredentialRegistry {
    @Override
    public String getMslUserId() {
        return null;
    }

    @Override
    public void setMslUserId(final String s) {
    }

    @Override
    public com.netflix.msl.f.UserAuthenticationData getMslUserAuthData() {
        return null;
    }
}
