package com.netflix.mediaclient.service.user;

/**
 * Callback for UserStatus events, such as user logging in or out, etc.
 *
 */
public interface UserStatusListener {
    /**
     * When the logged in state changes, this method will be called.
     *
     * @param userSignedIn the signed in state that changed
     */
    void onLoggedInStatusChanged(boolean userSignedIn);

    /**
     * When the user has been logged out this method will be called, providing a reason
     *
     * @param reason the reason for logging out
     */
    void onUserLogout(UserAgent.LogoutReason reason);

}
