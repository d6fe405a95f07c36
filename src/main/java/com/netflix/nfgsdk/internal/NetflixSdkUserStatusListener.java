/*
 * Forwards UserAgent status callbacks to NetflixSdkImpl.refreshState, which rebuilds the SDK state
 * and notifies the event relay. It is attached inside onUserAgent, so the SDK already holds a user
 * agent when these fire.
 */
package com.netflix.nfgsdk.internal;

import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserStatusListener;

/**
 * Relays user status changes to the SDK so that its state is rebuilt.
 */
class NetflixSdkUserStatusListener implements UserStatusListener {
    final NetflixSdkImpl sdk;

    NetflixSdkUserStatusListener(NetflixSdkImpl sdk) {
        this.sdk = sdk;
    }


    @Override
    public void onLoggedInStatusChanged(boolean isLoginSuccessful) {
        // A failed login leaves the state unchanged.
        if (isLoginSuccessful) {
            sdk.refreshState();
        }

    }


    public void onStateChanged() {
        sdk.refreshState();
    }


    public void onSessionChanged() {
        sdk.refreshState();
    }


    @Override
    public void onUserLogout(UserAgent.LogoutReason reason) {
        // A logout with reason MSL does not refresh the state; every other reason does.
        if (reason != UserAgent.LogoutReason.MSL) {
            sdk.refreshState();
        }

    }
}
