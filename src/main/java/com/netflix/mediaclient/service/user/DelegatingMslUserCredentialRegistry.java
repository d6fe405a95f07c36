/*
 * Wraps another MSL user credential registry so that reads return the user id and authentication
 * data fixed at construction, while user id writes are passed on to the wrapped registry.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

final class DelegatingMslUserCredentialRegistry implements MSLUserCredentialRegistry {
    final String userId;
    final com.netflix.msl.f.UserAuthenticationData authData;
    final MSLUserCredentialRegistry delegate;

    DelegatingMslUserCredentialRegistry(String userId, com.netflix.msl.f.UserAuthenticationData authData, MSLUserCredentialRegistry registry) {
        this.userId = userId;
        this.authData = authData;
        this.delegate = registry;
    }

    @Override
    public final void setMslUserId(String userId) {
        // Forwards only; userId is final, so getMslUserId still returns the constructor value
        // after this call.
        this.delegate.setMslUserId(userId);
    }

    @Override
    public final String getMslUserId() {
        return this.userId;
    }

    @Override
    public final com.netflix.msl.f.UserAuthenticationData getMslUserAuthData() {
        return this.authData;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UserAgent$MSLUserCredentialRegistry{userId='");
        sb.append(this.userId);
        sb.append('\'');
        sb.append(", userAuthenticationData=");
        com.netflix.msl.f.UserAuthenticationData authData = this.authData;
        // Shows only the auth data's class name, never its contents, or null when absent.
        sb.append(authData != null ? authData.getClass().getSimpleName() : "null");
        sb.append('}');
        return sb.toString();
    }
}
