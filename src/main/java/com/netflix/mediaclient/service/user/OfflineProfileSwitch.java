/*
 * Switches to a stored profile without contacting the server. The profile must be known to the
 * shared user data and have both a gamer profile id and a logging id. The MSL agent must hold a
 * user id token for the guid, and the credential registry must have a non-blank MSL user id. A
 * pin-locked profile also needs a matching pin. Only then does it notify the logging agent, switch
 * the user data and report OK. Every exit, success or refusal, goes through reportResult, which
 * posts both to the caller's callback and to the agent's status listener.
 */
package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

final class OfflineProfileSwitch extends UserAgentOperation implements ProfileSwitch {
    /**
     * Logging agent whose onProfileSwitch is called once for each accepted switch, before the user
     * data changes.
     */
    private final com.netflix.mediaclient.service.c.LoggingAgent responseEntry;

    OfflineProfileSwitch(Handler handler, UserAgentImpl listener, com.netflix.mediaclient.service.msl.MslAgent entry, com.netflix.mediaclient.service.c.LoggingAgent entry2) {
        super(handler, listener, entry);
        this.responseEntry = entry2;
    }

    @Override
    public final void switchProfile(String profileGuid, String pin, UserAgentCallback callback) {
        // Starts true so an unlocked profile is accepted. It turns false only for a locked profile
        // whose stored pin is null or differs from the given one.
        boolean pinAccepted = true;
        UserProfile profile = userData.findProfile(profileGuid);
        if (profile == null) {
            reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
            return;
        }
        if (profileGuid == null) {
            reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
            return;
        }
        // An offline switch needs both ids. If either is null, control skips to
        // SWITCH_PROFILE_OFFLINE_IDS_MISSING at the end.
        if (profile.getGamerProfileId() != null && profile.getLoggingId() != null) {
            if (!mslAgent.hasUserIdToken(profileGuid)) {
                reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_OFFLINE_USERID_TOKEN_MISSING, callback);
                return;
            }
            if (StringUtils.isBlank(userData.getCredentialRegistry().getMslUserId())) {
                reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
                return;
            }
            // A locked profile is only selectable when the given pin matches the stored one
            if (profile.isProfilePinLocked()) {
                String storedPin = userData.getPin(profile);
                if (storedPin == null || !storedPin.equals(pin)) {
                    pinAccepted = false;
                }
            }
            if (pinAccepted) {
                // The logging agent is notified before switchToProfile, so it sees the switch
                // before the current profile changes.
                responseEntry.onProfileSwitch();
                userData.switchToProfile(profileGuid, profile);
                reportResult(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK.getStatusCode(), callback);
                return;
            }
            reportResult(com.netflix.mediaclient.StatusCode.PROFILE_ACCESS_PIN_INCORRECT, callback);
            return;
        }
        reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_OFFLINE_IDS_MISSING, callback);
    }

    /**
     * Delivers the result to the callback first, then to ProfilePinCache.
     */
    private void reportResult(com.netflix.mediaclient.StatusCode result, UserAgentCallback callback) {
        // getCurrentProfile() is read after any switch, so on success the callback receives the
        // new profile and on a refusal the unchanged one.
        UserAgentHelper.postProfileSelectResult(handler, result, userData.getCurrentProfile(), callback);
        ProfilePinCache.postLoggedInStatus(handler, userAgent.getStatusListener(), result);
    }
}
