/*
 * Holds the signed-in user, the profile list and the current profile in memory. It persists them
 * to preferences, and PINs go through ProfilePinCache. restore() reloads the user and profiles at
 * start-up and reselects the profile saved under "useragent_current_profile_id" when MSL holds a
 * user id token for it. refreshProfiles, switchToProfile and selectProfile keep currentProfile
 * matched to the MSL user id held in CurrentUserCredentialRegistry. clear() empties memory and,
 * except on a shared logout, writes a logout blob to the shared store. clearStoredUserData removes
 * the preference copies.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.session.ProfileGuid;
import com.netflix.mediaclient.servicemgr.interface_.user.User;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.api.ProfileGateReason;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.ArrayList;
import java.util.List;

public final class UserDataStore {
    private final Context context;
    private UserProfile currentProfile;
    private final String currentProfileId;
    private final ProfilePinCache pinFactory;
    private final PlatformClientContext platformContext;
    /**
     * Set to true only by selectProfile for reasons other than login, and reset by clear().
     */
    private boolean profileSwitched;
    private List<UserProfile> profiles;
    private final CurrentUserCredentialRegistry profileIdStore;
    private final com.netflix.mediaclient.service.ServiceProvider serviceCache;
    private User user;


    UserDataStore(PlatformClientContext platformContext, final Handler handler, final com.netflix.mediaclient.service.ServiceProvider serviceCache) {
        this.platformContext = platformContext;
        this.context = this.platformContext.getContext();
        this.profileIdStore = new CurrentUserCredentialRegistry(this.context, serviceCache);
        this.serviceCache = serviceCache;
        // Read once at construction and final. Later switches go through profileIdStore, so
        // getStartupProfileId() keeps returning the id seen at start-up.
        this.currentProfileId = com.netflix.mediaclient.util.PreferenceUtils.Cache(this.context, "useragent_current_profile_id", null);
        this.pinFactory = new ProfilePinCache(this.context);
    }

    /**
     * Linear search by GUID through the loaded list. A match becomes current and sets the app
     * language to its primary language. For any reason except login, it also marks the profile as
     * switched and starts a new logging session for the GUID. No list, or no match, leaves
     * currentProfile null.
     */
    public final void selectProfile(final String profileGuid, final ProfileSelectReason defaultRetryPolicy) {
        if (this.profiles == null) {
            this.currentProfile = null;
            return;
        }
        for (final UserProfile currentProfile : this.profiles) {
            // Every listed profile must have a non-null GUID, otherwise this comparison throws.
            if (currentProfile.getProfileGuid().equals(profileGuid)) {
                this.currentProfile = currentProfile;
                if (defaultRetryPolicy != ProfileSelectReason.login) {
                    this.profileSwitched = true;
                    Logger.INSTANCE.startSession(new ProfileGuid(profileGuid));
                } else {
                    Boolean value = this.profileSwitched;
                }
                com.netflix.android.a.BuildConfig.noConnectionError(this.context).setAppLanguage(this.currentProfile.getPrimaryLanguage());
                if (defaultRetryPolicy == ProfileSelectReason.restoreProfile && this.currentProfile.isProfilePinLocked()) {
                    return;
                }
                return;
            }
        }
        this.currentProfile = null;
    }

    /**
     * Replaces the list and looks for the entry whose GUID equals the MSL user id. A fresh copy
     * that lacks a logging id or gamer id inherits it from the previous current profile. Example:
     * the old current profile has logging id "L1" and the new copy has none, so the copy gets
     * "L1". These ids decide SignedIn in getUserState.
     */
    public final void refreshProfiles(final List<UserProfile> profiles, final boolean b) {
        if (profiles == null) {
            return;
        }
        this.profiles = profiles;
        boolean found = false;
        for (final UserProfile currentProfile : profiles) {
            if (currentProfile.getProfileGuid() != null && currentProfile.getProfileGuid().equals(this.profileIdStore.getMslUserId())) {
                final String gamerProfileId = this.currentProfile == null ? null : this.currentProfile.getGamerProfileId();
                final String loggingId = this.currentProfile == null ? null : this.currentProfile.getLoggingId();
                if (currentProfile.getLoggingId() != null) {
                    String loggingId2 = currentProfile.getLoggingId();
                } else {
                    currentProfile.setProfileLoggingId(loggingId);
                }
                if (currentProfile.getGamerProfileId() != null) {
                    String gamerProfileId2 = currentProfile.getGamerProfileId();
                } else {
                    currentProfile.setProfileGamingId(gamerProfileId);
                }
                this.currentProfile = currentProfile;
                found = true;
                break;
            }
        }
        // The current profile is gone from the new list. The registry's user id falls back to the
        // account's user GUID, which needs user to be non-null. The profile the registry then
        // reports is selected, and the profile gate is shown.
        if (!found) {
            this.user.getUserGuid();
            this.profileIdStore.setUserId(this.user.getUserGuid());
            this.selectProfile(this.profileIdStore.getMslUserId(), ProfileSelectReason.currentProfileDeleted);
            this.platformContext.getSdkUi().showProfileGate(ProfileGateReason.currentProfileDeletedElsewhere);
        }
        UserAgentHelper.saveProfiles(this.context, this.profiles);
        final Boolean value = b;
        // The PIN gate is shown only when the caller asks for it and the current profile is PIN
        // locked.
        if (value && this.currentProfile != null && this.currentProfile.isProfilePinLocked()) {
            this.platformContext.getSdkUi().showProfileGate(ProfileGateReason.currentProfilePinLocked);
        }
    }

    /**
     * False without a current profile or its GUID. Otherwise it asks the agent registered as "msl"
     * whether it holds a user id token for that GUID.
     */
    final boolean isCurrentProfileKnownToMsl() {
        if (this.currentProfile == null) {
            return false;
        }
        if (this.currentProfile.getProfileGuid() == null) {
            return false;
        }
        final com.netflix.mediaclient.service.msl.MslAgent msl = (com.netflix.mediaclient.service.msl.MslAgent) this.serviceCache.getAgent("msl");
        final String profileGuid = this.currentProfile.getProfileGuid();
        return msl.hasUserIdToken(profileGuid);
    }

    final UserProfile getCurrentProfile() {
        return this.currentProfile;
    }

    /**
     * Clears the credential registry and all in-memory state. Preferences are left alone;
     * clearStoredUserData removes them.
     */
    final void clear(final UserAgent.LogoutReason logoutReason) {
        this.profileIdStore.clear();
        this.currentProfile = null;
        this.profiles = null;
        this.user = null;
        this.profileSwitched = false;
        // A shared logout writes no blob. Any other reason records the sign-out time, which also
        // serves as the blob's creation time.
        if (logoutReason != UserAgent.LogoutReason.SharedLogout) {
            final NgpStoreApi ngpStoreApi = this.serviceCache.getStoreApi();
            final Context context = this.context;
            final NgpStoreApi.LogoutStoreBlob logoutStoreBlob = new NgpStoreApi.LogoutStoreBlob();
            logoutStoreBlob.sharedSignOutTime = System.currentTimeMillis();
            logoutStoreBlob.creationTimeInMs = logoutStoreBlob.sharedSignOutTime;
            logoutStoreBlob.writer = context.getPackageName();
            ngpStoreApi.writeLogoutStore(logoutStoreBlob);
        }
    }

    /**
     * Loads profiles and then user data from preferences; blank user data leaves user null. The
     * start-up profile id is reselected only when MSL has a user id token for it, and otherwise
     * currentProfile stays unset.
     */
    final void restore() {
        final String cache = com.netflix.mediaclient.util.PreferenceUtils.Cache(this.context, "useragent_userprofiles_data", null);
        if (cache != null) {
            this.profiles = UserAgentHelper.parseProfiles(cache);
        }
        final String cache2 = com.netflix.mediaclient.util.PreferenceUtils.Cache(this.context, "useragent_user_data", null);
        if (cache2 != null) {
            this.user = !StringUtils.isBlank(cache2)
                    ? new com.netflix.mediaclient.service.webclient.model.leafs.UserImpl(cache2) : null;
        }
        final String currentProfileId = this.currentProfileId;
        final com.netflix.mediaclient.service.msl.MslAgent msl = (com.netflix.mediaclient.service.msl.MslAgent) this.serviceCache.getAgent("msl");
        if (msl.hasUserIdToken(currentProfileId)) {
            this.profileIdStore.setUserId(currentProfileId);
            this.selectProfile(currentProfileId, ProfileSelectReason.restoreProfile);
        }
    }

    public final CurrentUserCredentialRegistry getCredentialRegistry() {
        return this.profileIdStore;
    }

    /**
     * Returns null when there is no list, when StringUtils.isBlank holds for the GUID, or when
     * nothing matches. Null entries are skipped.
     */
    final UserProfile findProfile(final String profileGuid) {
        if (this.profiles != null && !StringUtils.isBlank(profileGuid)) {
            for (final UserProfile userProfile : this.profiles) {
                if (userProfile != null && profileGuid.equals(userProfile.getProfileGuid())) {
                    return userProfile;
                }
            }
        }
        return null;
    }

    final void storePin(final String s, final String s2) {
        this.pinFactory.putPin(s, s2);
    }

    /**
     * A null list is ignored. Unlike refreshProfiles, this does not re-match the current profile.
     */
    final void setProfiles(final List<UserProfile> profiles) {
        if (profiles == null) {
            return;
        }
        this.profiles = profiles;
        UserAgentHelper.saveProfiles(this.context, this.profiles);
    }

    final User getUser() {
        return this.user;
    }

    /**
     * Only PIN-locked profiles have their PIN looked up by GUID; other profiles give null.
     */
    final String getPin(final UserProfile userProfile) {
        if (userProfile.isProfilePinLocked()) {
            return this.pinFactory.getPin(userProfile.getProfileGuid());
        }
        return null;
    }

    /**
     * Stores user.toString(), the same text restore() later passes to the UserImpl constructor; a
     * null user is ignored.
     */
    final void setUser(final User user) {
        if (user == null) {
            return;
        }
        this.user = user;
        com.netflix.mediaclient.util.PreferenceUtils.Cache$Entry(this.context, "useragent_user_data", user.toString());
    }

    /**
     * Points the registry at the new id and loads the list lazily from preferences, falling back
     * to an empty list. The entry with the same GUID is replaced, or the profile is appended if
     * none matches. The list is saved before the profile is selected.
     */
    final void switchToProfile(final String value, final UserProfile userProfile) {
        this.profileIdStore.setUserId(value);
        if (this.profiles == null) {
            final String cache = com.netflix.mediaclient.util.PreferenceUtils.Cache(this.context, "useragent_userprofiles_data", null);
            if (StringUtils.isNotBlank(cache)) {
                this.profiles = UserAgentHelper.parseProfiles(cache);
            }
            if (this.profiles == null) {
                this.profiles = new ArrayList<UserProfile>();
            }
        }
        int n = 0;
        int n2 = -1;
        // n counts from 1, so a match in the second position gives n = 2 and the replacement goes
        // to index 1.
        for (final UserProfile userProfile2 : this.profiles) {
            ++n;
            if (StringUtils.safeEquals(userProfile2.getProfileGuid(), userProfile.getProfileGuid())) {
                n2 = n;
                break;
            }
        }
        if (n2 != -1) {
            this.profiles.set(n - 1, userProfile);
        } else {
            this.profiles.add(userProfile);
        }
        UserAgentHelper.saveProfiles(this.context, this.profiles);
        if (userProfile != null) {
            com.netflix.android.a.BuildConfig.noConnectionError(this.context).setAppLanguage(userProfile.getPrimaryLanguage());
        }
        this.currentProfile = userProfile;
        // The profile is now in the list, so this finds it and keeps it current. It also sets
        // profileSwitched and starts a new logging session.
        this.selectProfile(userProfile.getProfileGuid(), ProfileSelectReason.switchProfile);
    }

    /**
     * The flag argument is not read; the gate depends only on the current profile being PIN
     * locked.
     */
    public final void showProfileGateIfPinLocked(final boolean b) {
        if (this.currentProfile != null && this.currentProfile.isProfilePinLocked()) {
            this.platformContext.getSdkUi().showProfileGate(ProfileGateReason.currentProfilePinLocked);
        }
    }

    public final List<UserProfile> getProfiles() {
        return this.profiles;
    }

    public final String getStartupProfileId() {
        return this.currentProfileId;
    }

    /**
     * Removes the profile, user and current-profile keys and stores a false logged-in flag. The
     * "pin_cache" entry is untouched.
     */
    final void clearStoredUserData() {
        final com.netflix.mediaclient.util.PreferenceEditor networkResponse = new com.netflix.mediaclient.util.PreferenceEditor(this.context);
        networkResponse.remove("useragent_userprofiles_data");
        networkResponse.remove("useragent_user_data");
        networkResponse.remove("useragent_current_profile_id");
        networkResponse.putFalse("nf_user_status_loggedin");
        networkResponse.apply();
    }

    /**
     * No current profile gives NotSignedIn. A profile with both a gamer id and a logging id gives
     * SignedIn. A profile missing either gives SignedInForceSelectProfile.
     */
    final UserAgent.UserState getUserState() {
        if (this.currentProfile == null) {
            return UserAgent.UserState.NotSignedIn;
        }
        boolean b = false;
        if (this.currentProfile.getGamerProfileId() != null && this.currentProfile.getLoggingId() != null) {
            b = true;
        }
        if (b) {
            return UserAgent.UserState.SignedIn;
        }
        return UserAgent.UserState.SignedInForceSelectProfile;
    }

    final String getPackageName() {
        return this.context.getPackageName();
    }

    final boolean isProfileSwitched() {
        return this.profileSwitched;
    }
}
