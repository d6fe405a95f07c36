package com.netflix.mediaclient.servicemgr.interface_.user;

/**
 * One profile of the account.
 */
public interface UserProfile {
    String getProfileGuid();

    String getProfileName();

    String getAvatarUrl();

    String getGamerProfileId();

    String getLoggingId();

    String getPrimaryLanguage();

    boolean isKidsProfile();

    boolean isPrimaryProfile();

    boolean isProfilePinLocked();

    void setProfileGamingId(String profileGamingId);

    void setProfileLoggingId(String profileLoggingId);

    /** The player's game handle, null when there is none. */
    String getFullHandle();
}
