package com.netflix.nfgsdk.c;

public interface NfgCallbacks {

    /**
     * Callback that hands the implementer an SdkActivityListener.
     */
    void addSdkActivityListener(SdkActivityListener listener);

    interface SdkActivityListener {

        void onFirstSdkActivityStarted();

        void onLastSdkActivityStopped();
    }
}
