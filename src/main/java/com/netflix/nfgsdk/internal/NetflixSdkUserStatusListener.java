package com.netflix.nfgsdk.internal;

import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserStatusListener;

/**
 * Relays user status changes to the policy so that its state is rebuilt.
 */
class NetflixSdkUserStatusListener implements UserStatusListener {
    final NetflixSdkImpl policy;

    NetflixSdkUserStatusListener(NetflixSdkImpl policy) {
        this.policy = policy;
    }


    @Override
    public void onLoggedInStatusChanged(boolean isLoginSuccessful) {
        // A failed login leaves the state unchanged.
        if (isLoginSuccessful) {
            policy.refreshState();
        }

    }


    public void onStateChanged() {
        policy.refreshState();
    }


    public void onSessionChanged() {
        policy.refreshState();
    }


    @Override
    public void onUserLogout(UserAgent.LogoutReason reason) {
        // A logout with reason MSL leaves the state as it is. Every other reason refreshes it.
        if (reason != UserAgent.LogoutReason.MSL) {
            policy.refreshState();
        }

    }
}
