package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

final class BuildConfig$3 implements MSLUserCredentialRegistry {
    final String Cache$Entry;
    final com.netflix.msl.f.UserAuthenticationData val$AuthFailureError;
    final MSLUserCredentialRegistry val$BuildConfig;

    BuildConfig$3(String userId, com.netflix.msl.f.UserAuthenticationData authData, MSLUserCredentialRegistry registry) {
        this.Cache$Entry = userId;
        this.val$AuthFailureError = authData;
        this.val$BuildConfig = registry;
    }

    @Override
    public final void AuthFailureError(String userId) {
        // Delegates to the wrapped registry; this object's own user id plays no part in the call.
        this.val$BuildConfig.AuthFailureError(userId);
    }

    @Override
    public final String Cache() {
        return this.Cache$Entry;
    }

    @Override
    public final com.netflix.msl.f.UserAuthenticationData CacheDispatcher() {
        return this.val$AuthFailureError;
    }

    @Override
    public final String toString() {
        // Only the simple class name of the auth data is printed, not its contents; null auth data
        // prints as "null".
        StringBuilder sb = new StringBuilder("UserAgent$MSLUserCredentialRegistry{userId='");
        sb.append(this.Cache$Entry);
        sb.append('\'');
        sb.append(", userAuthenticationData=");
        com.netflix.msl.f.UserAuthenticationData authData = this.val$AuthFailureError;
        sb.append(authData != null ? authData.getClass().getSimpleName() : "null");
        sb.append('}');
        return sb.toString();
    }
}
