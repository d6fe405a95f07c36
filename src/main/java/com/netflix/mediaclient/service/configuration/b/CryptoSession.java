package com.netflix.mediaclient.service.configuration.b;

import com.netflix.mediaclient.android.app.Status;

/**
 * A Widevine crypto session at one security level; CryptoManager starts it and its listener hears
 * how it goes.
 */
public interface CryptoSession {
    void start();

    CryptoScheme getScheme();

    interface Listener {
        void onReady();

        void onTerminated(Status status);

        void onStart();

        void onStopped();
    }
}
