package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * This interface receives results of UserAgent commands.
 *
 */
public interface UserAgentCallback {

    /**
     * On complete of login request.
     */
    void onLoginComplete(Status status, String statusMessage, String profileGuid);

    /**
     * On complete of logout request.
     */
    void onLogoutComplete(Status status, String statusMessage, String profileGuid);

    /**
     * On complete of profile selection request.
     */
    void onProfileSelectComplete(Status status, String profileGuid);
}
