package com.netflix.mediaclient.util;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * The MSL user data kept for one owner (its guid), and the connectivity checks.
 */
public final class MslUserData {
    // The owner's guid.
    public final String ownerGuid;
    // The owner's two MSL tokens (master token, user id token), as the msl client stores them.
    public Object masterToken;
    public Object userIdToken;

    public MslUserData(String ownerGuid) {
        this.ownerGuid = ownerGuid;
    }

    // True when a network is connected or connecting.
    public static boolean isConnectedOrConnecting(Context context) {
        NetworkInfo info = State.networkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    // True when a network is connected.
    public static boolean isConnected(Context context) {
        NetworkInfo info = State.networkInfo(context);
        return info != null && info.isConnected();
    }
}
