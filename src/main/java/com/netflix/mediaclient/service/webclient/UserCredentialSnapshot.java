/*
 * Wraps another UserCredentialRegistry and copies its profile GUID, user token and device ID once,
 * at construction, so later reads of those three return the values seen then even if the wrapped
 * registry changes. User ID, device type and the validity check are not copied and go to the
 * wrapped registry on every call.
 */
package com.netflix.mediaclient.service.webclient;

import com.netflix.msl.io.MslUserCredentials;

public final class UserCredentialSnapshot implements UserCredentialRegistry {
    private UserCredentialRegistry delegate;
    private String deviceId;
    private String profileGuid;
    private String userToken;

    public UserCredentialSnapshot(UserCredentialRegistry delegate2) {
        this.delegate = delegate2;
        // With a null delegate the three copied fields stay null.
        if (delegate2 != null) {
            this.profileGuid = delegate2.getProfileGuid();
            this.userToken = delegate2.getUserToken();
            this.deviceId = delegate2.getDeviceId();
        }
    }

    @Override
    public final String getUserId() {
        return this.delegate.getUserId();
    }

    @Override
    public final String getProfileGuid() {
        return this.profileGuid;
    }

    @Override
    public final String getUserToken() {
        return this.userToken;
    }

    @Override
    public final String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public final boolean isValid(MslUserCredentials cache) {
        return this.delegate.isValid(cache);
    }

    @Override
    public final String getDeviceType() {
        return this.delegate.getDeviceType();
    }
}
