/*
 * Declares read access to device, profile, user and token identifiers plus a validity check
 * against cached MslUserCredentials.
 */
package com.netflix.mediaclient.service.webclient;

import com.netflix.msl.io.MslUserCredentials;

public interface UserCredentialRegistry {
    String getDeviceId();

    String getDeviceType();

    String getProfileGuid();

    String getUserId();

    String getUserToken();

    boolean isValid(MslUserCredentials cache);
}
