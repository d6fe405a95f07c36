package com.netflix.nfgsdk.internal.e;

import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.mediaclient.service.Agent;

/**
 * Agent fetched by NetflixSdkImpl from the platform. It adds lifecycle hooks and state
 * updates.
 */
public interface NetflixSdkAgent extends Agent {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

    boolean isActive();

    void setState(NetflixSdkState sdkState);

    boolean isReady();

    void onReset();
}
