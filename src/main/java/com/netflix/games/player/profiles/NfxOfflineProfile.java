/*
 * Defines a profile built wholly from constants: the constructor gives the base class a fixed id,
 * the name "Offline" and language "en", and both legacy getters return fixed strings wrapped by
 * NetflixResult.Companion.withData.
 */
package com.netflix.games.player.profiles;

import androidx.annotation.NonNull;

import com.netflix.games.NetflixResult;

public final class NfxOfflineProfile extends CurrentProfile {
    static final String OFFLINE_ACCESS_TOKEN = "offline";
    static final String OFFLINE_PROFILE_IDENTIFICATION = "offline-player";
    static final String OFFLINE_PROFILE_NAME = "Offline";

    public NfxOfflineProfile() {
        super(OFFLINE_PROFILE_IDENTIFICATION, OFFLINE_PROFILE_NAME, "en");
    }

    @Override
    @NonNull
    public NetflixResult<String> getLegacyGamerAccessToken() {
        return NetflixResult.Companion.withData(OFFLINE_ACCESS_TOKEN);
    }

    @Override
    @NonNull
    public NetflixResult<String> getLegacyGamerProfileId() {
        // Reuses the id given to the base constructor, so the legacy profile id and the base id
        // always agree.
        return NetflixResult.Companion.withData(OFFLINE_PROFILE_IDENTIFICATION);
    }
}
