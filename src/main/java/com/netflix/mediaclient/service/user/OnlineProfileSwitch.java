package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileSwitchResponse;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

public final class OnlineProfileSwitch extends UserAgentOperation implements ProfileSwitch {
    private final com.netflix.mediaclient.service.c.LoggingAgent profileManager;

    public OnlineProfileSwitch(Handler handler, UserAgentImpl listener, com.netflix.mediaclient.service.msl.MslAgent mslEntry, com.netflix.mediaclient.service.c.LoggingAgent profileManager) {
        super(handler, listener, mslEntry);
        this.profileManager = profileManager;
    }

    /**
     * Every outcome of a profile switch ends here. The code goes to the callback first and then to
     * ProfilePinCache.postLoggedInStatus together with userAgent.getStatusListener().
     */
    private void reportResult(com.netflix.mediaclient.StatusCode result, UserAgentCallback callback) {
        UserAgentHelper.postProfileSelectResult(handler, result, userData.getCurrentProfile(), callback);
        ProfilePinCache.postLoggedInStatus(handler, userAgent.getStatusListener(), result);
    }

    /**
     * Handles the profile switch reply. The switch is applied only when the status succeeds and
     * ngpProfile is not null. The gaming and logging ids are copied onto the local profile before
     * the stored profile state is updated.
     */
    private void onSwitchReply(final UserProfile userProfile, final String profileId, final String profileKey, final UserAgentCallback callback, final ProfileSwitchResponse.NGPProfile ngpProfile, final Status status) {
        if (status.isSuccess() && ngpProfile != null) {
            userProfile.setProfileGamingId(ngpProfile.id);
            userProfile.setProfileLoggingId(ngpProfile.loggingId);
            this.userData.storePin(profileId, profileKey);
            this.userData.switchToProfile(profileId, userProfile);
            reportResult(status.getStatusCode(), callback);
            return;
        }
        // Any other failure is reported as MSL_SWITCH_PROFILE_FAILED, unless it is one of the
        // codes kept as they are below.
        com.netflix.mediaclient.StatusCode failure = com.netflix.mediaclient.StatusCode.MSL_SWITCH_PROFILE_FAILED;
        // Refresh-profile-list and customer-not-found codes pass through and trigger refreshAccountData(). An
        // authentication error passes through and requests an MSL logout. Other failures also
        // request a logout when userData.isCurrentProfileKnownToMsl() is false.
        if (status.getStatusCode() == com.netflix.mediaclient.StatusCode.MSL_REFRESH_PROFILE_LIST || status.getStatusCode() == com.netflix.mediaclient.StatusCode.CUSTOMER_NOT_FOUND) {
            failure = status.getStatusCode();
            status.getStatusCode();
            refreshAccountData();
        } else if (status.getStatusCode() == com.netflix.mediaclient.StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR) {
            failure = status.getStatusCode();
            userAgent.requestMslLogout();
        } else if (!userData.isCurrentProfileKnownToMsl()) {
            userAgent.requestMslLogout();
        }
        reportResult(failure, callback);
    }

    @Override
    public final void switchProfile(final String profileId, final String profileKey, final UserAgentCallback callback) {
        // Each of these ends with SWITCH_PROFILE_UNKNOWN_ID and sends no request: an unknown
        // profile, a null id, or a current id that fails the StringUtils.isBlank check.
        final UserProfile userProfile = this.userData.findProfile(profileId);
        if (userProfile == null) {
            reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
            return;
        }
        if (profileId == null) {
            reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
            return;
        }
        final String currentId = this.userData.getCredentialRegistry().getMslUserId();
        if (StringUtils.isBlank(currentId)) {
            reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
        } else {
            this.profileManager.onProfileSwitch();
            com.netflix.mediaclient.service.user.e.ProfileSwitchRequest.ProfileSwitchCallback switchCallback = (ngpProfile, status) -> onSwitchReply(userProfile,
                    profileId, profileKey, callback, ngpProfile, status);
            // Both the current id and the target id are handed to mslAgent before the switch
            // request is queued.
            mslAgent.copyUserIdToken(currentId, profileId);
            DelegatingMslUserCredentialRegistry profileRequest = new DelegatingMslUserCredentialRegistry(profileId, null, new EmptyMslUserCredentialRegistry() {
                @Override
                public String getMslUserId() {
                    return profileId;
                }
            });
            userAgent.getUserRequests();
            mslAgent.send(com.netflix.mediaclient.service.user.e.UserRequestFactory.createProfileSwitchRequest(profileId, profileKey, profileRequest,
                    switchCallback));
        }
    }
}
