package com.netflix.nfgsdk.internal.e;

import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.mediaclient.service.Agent;

/**
 * The game session agent: told of the SDK state, of the app going to the foreground or the
 * background and of the Netflix UI showing or hiding; answers the startup paths.
 */
public interface CacheDispatcher extends Agent {
    /** The SDK state changed. */
    void AuthFailureError(NetflixSdkState state);

    /** The Netflix UI became visible. */
    void BuildConfig();

    /** The app went to the background. */
    void CacheDispatcher$1();

    /** The app came to the foreground. */
    void DefaultRetryPolicy();

    /** The Netflix UI was hidden. */
    void ExecutorDelivery$ResponseDeliveryRunnable();

    /** The online startup found a signed-in user and is about to report the SDK ready. */
    void INetworkDispatcher();

    /** True when the game's access was denied, so a logout is suggested. */
    boolean Network();

    /** The user logged out. */
    void NetworkDispatcher$1();

    /** True while the stored offline token is still valid. */
    boolean NetworkDispatcher$NetworkCallback();
}
