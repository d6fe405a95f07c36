/*
 * Wraps one MslUserCredentials object as a UserCredentialRegistry: the token, user id and profile
 * guid are read from it on each call. Device id and device type come from ApiCookies with the PROD
 * environment's test flag. UserAgentImpl builds one only after its lookup for a user id returns
 * non-null credentials.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;

final class StoredUserCredentialRegistry implements UserCredentialRegistry {
    final Context context;
    final com.netflix.msl.io.MslUserCredentials credentials;

    /**
     * Nothing is checked here, so a null cache makes every credential getter throw
     * NullPointerException.
     */
    StoredUserCredentialRegistry(Context context, com.netflix.msl.io.MslUserCredentials cache) {
        this.context = context;
        this.credentials = cache;
    }

    @Override
    public final String getDeviceId() {
        // Derived only from the PROD configuration value, not from this object's fields.
        return com.netflix.mediaclient.util.e.ApiCookies.getDeviceId(com.netflix.mediaclient.service.configuration.ServiceEnvironment.PROD.isTest());
    }

    @Override
    public final String getUserToken() {
        return this.credentials.userToken;
    }

    @Override
    public final String getUserId() {
        return this.credentials.userId;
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
        // Uses the same PROD test flag as getDeviceId and ignores the stored credentials.
        return com.netflix.mediaclient.util.e.ApiCookies.getDeviceType(com.netflix.mediaclient.service.configuration.ServiceEnvironment.PROD.isTest());
    }

    /**
     * Returns the same field as getUserId().
     */
    public final String ExecutorDelivery() {
        return this.credentials.userId;
    }

    @Override
    public final String getProfileGuid() {
        return this.credentials.profileGuid;
    }
}
