package com.netflix.nfgsdk.internal.e;

import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.mediaclient.service.Agent;

/**
 * The game session agent: told of the SDK state, of the app going to the foreground or the
 * background and of the Netflix UI showing or hiding; answers the startup paths.
 */
public interface GameSession extends Agent {
    /** The SDK state changed. */
    void onSdkStateChanged(NetflixSdkState state);

    /** The Netflix UI became visible. */
    void onNetflixUiVisible();

    /** The app went to the background. */
    void onAppBackground();

    /** The app came to the foreground. */
    void onAppForeground();

    /** The Netflix UI was hidden. */
    void onNetflixUiHidden();

    /** The online startup found a signed-in user and is about to report the SDK ready. */
    void checkGamingAccess();

    /** True when the game's access was denied, so a logout is suggested. */
    boolean isAccessDenied();

    /** The user logged out. */
    void onUserLogout();

    /** True while the stored offline token is still valid. */
    boolean NetworkDispatcher$NetworkCallback();
}
