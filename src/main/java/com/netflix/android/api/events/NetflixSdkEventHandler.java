package com.netflix.android.api.events;

import com.netflix.android.api.netflixsdk.NetflixSdkState;

/**
 * The game's receiver of SDK events.
 */
public interface NetflixSdkEventHandler {
    void onNetflixUiVisible();

    void onNetflixUiHidden();

    void onUserStateChange(NetflixSdkState state);
}
