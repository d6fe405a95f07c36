package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;

/**
 * Listener for the ESN check started in initializeEsn; each outcome is routed back into the owner.
 */
class Cache$Entry$4 implements com.netflix.mediaclient.service.configuration.b.CryptoSession.Listener {
    final Cache$Entry owner;
    final long startTime;

    Cache$Entry$4(final Cache$Entry owner, final long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onReady() {
        // Success goes through the migration step, which ends startup with Request or Cache_3.
        Cache$Entry.access$4600(this.owner);
    }

    @Override
    public void onTerminated(final Status status) {
        Cache$Entry.access$4200(this.owner, status);
    }

    @Override
    public void onStart() {}

    @Override
    public void onStopped() {
        // The msl agent can be absent, and the call is skipped then.
        final com.netflix.mediaclient.service.msl.Cache$Entry mslAgent = (com.netflix.mediaclient.service.msl.Cache$Entry) Cache$Entry.CacheDispatcher$1(this.owner)
                .getAgent("msl");
        if (mslAgent != null) {
            mslAgent.ExecutorDelivery$ResponseDeliveryRunnable();
        }
    }
}
