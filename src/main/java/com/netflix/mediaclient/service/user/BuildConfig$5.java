package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;

final class BuildConfig$5 implements UserCredentialRegistry {
    final Context val$BuildConfig;
    final com.netflix.msl.io.MslUserCredentials val$CacheDispatcher;

    BuildConfig$5(Context context, com.netflix.msl.io.MslUserCredentials cache) {
        this.val$BuildConfig = context;
        this.val$CacheDispatcher = cache;
    }

    @Override
    public final String getDeviceId() {
        // Derived only from the PROD configuration value, not from this object's fields.
        return com.netflix.mediaclient.util.e.ApiCookies.getDeviceId(com.netflix.mediaclient.service.configuration.ServiceEnvironment.PROD.isTest());
    }

    @Override
    public final String getUserToken() {
        return this.val$CacheDispatcher.userToken;
    }

    @Override
    public final String getUserId() {
        return this.val$CacheDispatcher.userId;
    }

    /**
     * Always returns false, whatever cache is passed.
     */
    @Override
    public final boolean isValid(com.netflix.msl.io.MslUserCredentials cache) {
        return false;
    }

    @Override
    public final String getDeviceType() {
        return com.netflix.mediaclient.util.e.ApiCookies.getDeviceType(com.netflix.mediaclient.service.configuration.ServiceEnvironment.PROD.isTest());
    }

    /**
     * Returns the same field as getUserId().
     */
    public final String ExecutorDelivery() {
        return this.val$CacheDispatcher.userId;
    }

    @Override
    public final String getProfileGuid() {
        return this.val$CacheDispatcher.profileGuid;
    }
}
