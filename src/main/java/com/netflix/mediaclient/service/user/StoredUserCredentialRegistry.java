package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;

final class StoredUserCredentialRegistry implements UserCredentialRegistry {
    final Context context;
    final com.netflix.msl.io.Cache credentials;

    StoredUserCredentialRegistry(Context context, com.netflix.msl.io.Cache cache) {
        this.context = context;
        this.credentials = cache;
    }

    @Override
    public final String getDeviceId() {
        // Derived only from the PROD configuration value, not from this object's fields.
        return com.netflix.mediaclient.util.e.Cache$Entry.AuthFailureError(com.netflix.mediaclient.service.configuration.Cache.PROD.CacheDispatcher());
    }

    @Override
    public final String getUserToken() {
        return this.credentials.Cache_3;
    }

    @Override
    public final String getUserId() {
        return this.credentials.CacheDispatcher;
    }

    /**
     * Always returns false, whatever cache is passed.
     */
    @Override
    public final boolean isValid(com.netflix.msl.io.Cache cache) {
        return false;
    }

    @Override
    public final String getDeviceType() {
        return com.netflix.mediaclient.util.e.Cache$Entry.BuildConfig(com.netflix.mediaclient.service.configuration.Cache.PROD.CacheDispatcher());
    }

    /**
     * Returns the same field as getUserId().
     */
    public final String ExecutorDelivery() {
        return this.credentials.CacheDispatcher;
    }

    @Override
    public final String getProfileGuid() {
        return this.credentials.BuildConfig_3;
    }
}
