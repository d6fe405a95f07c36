package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;

/**
 * The signed-in user's credential registry: the MSL user id (the current profile's guid, or
 * "TEMP_PROFILE_ID" while signing in). A profile's guid is kept under
 * "useragent_current_profile_id"; the sign-in's placeholder is not.
 */
public final class CurrentUserCredentialRegistry implements MSLUserCredentialRegistry, UserCredentialRegistry {
    private final Context context;
    private String userId;

    CurrentUserCredentialRegistry(Context context, com.netflix.mediaclient.service.ServiceProvider serviceProvider) {
        this.context = context;
    }

    @Override
    public final String getMslUserId() {
        return this.userId;
    }

    public final synchronized void setUserId(String userId) {
        this.userId = userId;
        if (!UserAgent.TEMP_PROFILE_ID.equals(userId)) {
            com.netflix.mediaclient.util.PreferenceUtils.Cache$Entry(this.context, "useragent_current_profile_id", userId);
        }
    }

    @Override
    public final void setMslUserId(String userId) {
        setUserId(userId);
    }

    // Logout: forgets the user id.
    public final synchronized void clear() {
        this.userId = null;
        com.netflix.mediaclient.util.PreferenceUtils.Cache$Entry(this.context, "useragent_current_profile_id", (String) null);
    }

    @Override
    public final com.netflix.msl.f.UserAuthenticationData getMslUserAuthData() {
        return null;
    }

    @Override
    public final String getDeviceId() {
        return null;
    }

    @Override
    public final String getDeviceType() {
        return null;
    }

    @Override
    public final String getProfileGuid() {
        return this.userId;
    }

    @Override
    public final String getUserId() {
        return this.userId;
    }

    @Override
    public final String getUserToken() {
        return null;
    }

    // The MSL user id tokens are held by the MSL store, so this registry validates none.
    @Override
    public final boolean isValid(com.netflix.msl.io.MslUserCredentials cache) {
        return false;
    }
}
