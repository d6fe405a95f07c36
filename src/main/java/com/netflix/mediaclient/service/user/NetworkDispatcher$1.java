package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

/**
 * Profile selection that needs both a gamer profile id and a logging id on the profile. Every
 * outcome, success or failure, is sent through reportResult.
 */
final class NetworkDispatcher$1 extends AuthFailureError implements NetworkDispatcher {
    private final com.netflix.mediaclient.service.c.LoggingAgent responseEntry;

    NetworkDispatcher$1(Handler handler, NetworkDispatcher$NetworkDispatcherListener listener, com.netflix.mediaclient.service.msl.MslAgent entry, com.netflix.mediaclient.service.c.LoggingAgent entry2) {
        super(handler, listener, entry);
        this.responseEntry = entry2;
    }

    @Override
    public final void BuildConfig(String profileGuid, String pin, UserAgentCallback callback) {
        // Stays true unless a pin-locked profile's stored pin differs from the given one, so
        // unlocked profiles skip the pin check.
        boolean pinAccepted = true;
        UserProfile profile = Cache$Entry.Cache$Entry(profileGuid);
        if (profile == null) {
            reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
            return;
        }
        if (profileGuid == null) {
            reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
            return;
        }
        // A profile missing either id cannot be selected here and ends as
        // SWITCH_PROFILE_OFFLINE_IDS_MISSING.
        if (profile.getGamerProfileId() != null && profile.getLoggingId() != null) {
            if (!Cache_3.hasUserIdToken(profileGuid)) {
                reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_OFFLINE_USERID_TOKEN_MISSING, callback);
                return;
            }
            if (StringUtils.isBlank(Cache$Entry.Cache$Entry().Cache())) {
                reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_UNKNOWN_ID, callback);
                return;
            }
            // A locked profile is only selectable when the given pin matches the stored one
            if (profile.isProfilePinLocked()) {
                String storedPin = Cache$Entry.CacheDispatcher(profile);
                if (storedPin == null || !storedPin.equals(pin)) {
                    pinAccepted = false;
                }
            }
            if (pinAccepted) {
                responseEntry.onProfileSwitch();
                Cache$Entry.CacheDispatcher(profileGuid, profile);
                reportResult(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK.getStatusCode(), callback);
                return;
            }
            reportResult(com.netflix.mediaclient.StatusCode.PROFILE_ACCESS_PIN_INCORRECT, callback);
            return;
        }
        reportResult(com.netflix.mediaclient.StatusCode.SWITCH_PROFILE_OFFLINE_IDS_MISSING, callback);
    }

    /**
     * Delivers the result to the callback first, then to NetworkDispatcherFactory.
     */
    private void reportResult(com.netflix.mediaclient.StatusCode result, UserAgentCallback callback) {
        NoConnectionError.BuildConfig(BuildConfig, result, Cache$Entry.BuildConfig(), callback);
        NetworkDispatcherFactory.Cache(BuildConfig, CacheDispatcher_3.NetworkDispatcher$1(), result);
    }
}
