package com.netflix.mediaclient.service.msl;

/**
 * The user a request is sent for over MSL: the user id, that user's MSL authentication data, and
 * where a new user id is handed back.
 */
public interface MSLUserCredentialRegistry {
    void setMslUserId(String userId);

    String getMslUserId();

    com.netflix.msl.f.UserAuthenticationData getMslUserAuthData();
}
