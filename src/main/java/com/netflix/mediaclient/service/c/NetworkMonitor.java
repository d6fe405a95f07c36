/*
 * Sets the logger's network connection context from the active network's type: mobile (WiMAX
 * counted as mobile), Wi-Fi or Ethernet. For a listed type, the context is added when that network
 * is connected or connecting and removed otherwise, and the other two contexts are always removed.
 * With no connectivity service or no active network, all three are removed. Any other network type
 * leaves the contexts untouched.
 */
package com.netflix.mediaclient.service.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.MobileConnection;
import com.netflix.cl.model.context.WifiConnection;
import com.netflix.cl.model.context.WiredConnection;

final class NetworkMonitor {

    public final void updateConnection(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
            Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
            Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
            return;
        }

        // No active network means the device is offline, so no connection context may remain.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
            Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
            Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
            return;
        }

        // Connecting counts as connected, so the context is added before the link is fully up.
        final boolean isConnected = networkInfo.isConnectedOrConnecting();
        // Types not listed here, such as Bluetooth or VPN, fall out of the switch and leave all
        // three contexts as they were.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_MOBILE:
                if (isConnected) {
                    Logger.INSTANCE.addContext(new MobileConnection());
                } else {
                    Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
                }
                // The other two are removed whether or not this type is connected, so moving from
                // Wi-Fi to mobile drops the Wi-Fi context.
                Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
                Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
                return;
            case ConnectivityManager.TYPE_WIFI:
                if (isConnected) {
                    Logger.INSTANCE.addContext(new WifiConnection());
                } else {
                    Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
                }
                Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
                Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
                return;
            case ConnectivityManager.TYPE_ETHERNET:
                if (isConnected) {
                    Logger.INSTANCE.addContext(new WiredConnection());
                } else {
                    Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
                }
                Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
                Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
                return;
        }
    }
}
