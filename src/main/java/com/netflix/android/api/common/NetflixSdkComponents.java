package com.netflix.android.api.common;

import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.NetflixSdk;

/**
 * What the game creates first: it hands out the SDK and takes the game's event receiver.
 */
public interface NetflixSdkComponents {
    NetflixSdk getNetflixSdk();

    void registerEventReceiver(NetflixSdkEventHandler handler);
}
