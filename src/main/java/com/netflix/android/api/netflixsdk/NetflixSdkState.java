package com.netflix.android.api.netflixsdk;

/**
 * The user state the SDK reports to the game: the current profile and the one before it.
 */
public final class NetflixSdkState {
    public final NetflixProfile currentProfile;
    public final NetflixProfile previousProfile;

    public NetflixSdkState(NetflixProfile currentProfile, NetflixProfile previousProfile) {
        this.currentProfile = currentProfile;
        this.previousProfile = previousProfile;
    }
}
