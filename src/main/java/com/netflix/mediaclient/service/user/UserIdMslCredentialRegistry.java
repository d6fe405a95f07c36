/*
 * Registry that answers with a user id fixed at construction and no authentication data;
 * setMslUserId is ignored, so the id never changes after creation.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

final class UserIdMslCredentialRegistry implements MSLUserCredentialRegistry {
    final String userId;

    UserIdMslCredentialRegistry(String userId) {
        this.userId = userId;
    }

    @Override
    public final void setMslUserId(String userId) {
    }

    @Override
    public final String getMslUserId() {
        return this.userId;
    }

    @Override
    public final com.netflix.msl.f.UserAuthenticationData getMslUserAuthData() {
        return null;
    }
}
