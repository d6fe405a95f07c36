/*
 * Supplies empty bodies for the logout, login and profile-select completion callbacks, so
 * subclasses override only the events they handle.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

public abstract class SimpleUserAgentCallback implements UserAgentCallback {
    @Override
    public void onLogoutComplete(Status res, String value, String profileGuid) {
    }

    @Override
    public void onLoginComplete(Status res, String first, String second) {
    }

    @Override
    public void onProfileSelectComplete(Status res, String second) {
    }
}
