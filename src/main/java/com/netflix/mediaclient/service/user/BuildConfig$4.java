package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

final class BuildConfig$4 implements MSLUserCredentialRegistry {
    final String Cache$Entry;

    BuildConfig$4(String userId) {
        this.Cache$Entry = userId;
    }

    /**
     * Intentionally does nothing with the given id.
     */
    @Override
    public final void AuthFailureError(String userId) {
    }

    @Override
    public final String Cache() {
        return this.Cache$Entry;
    }

    @Override
    public final com.netflix.msl.f.UserAuthenticationData CacheDispatcher() {
        // This registry carries a user id but never any auth data.
        return null;
    }
}
