package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;

/**
 * Listener for the ESN check started in initializeEsn; each outcome is routed back into the owner.
 */
class EsnCheckListener implements com.netflix.mediaclient.service.configuration.b.CryptoSession.Listener {
    final ConfigurationAgentImpl owner;
    final long startTime;

    EsnCheckListener(final ConfigurationAgentImpl owner, final long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onReady() {
        // Success goes through the migration step, which ends startup with ESN_MIGRATION_NO_CONNECTIVITY or OK.
        ConfigurationAgentImpl.migrateEsnIfNeeded(this.owner);
    }

    @Override
    public void onTerminated(final Status status) {
        ConfigurationAgentImpl.reportStatus(this.owner, status);
    }

    @Override
    public void onStart() {}

    @Override
    public void onStopped() {
        // The msl agent can be absent, and the call is skipped then.
        final com.netflix.mediaclient.service.msl.MslAgent mslAgent = (com.netflix.mediaclient.service.msl.MslAgent) ConfigurationAgentImpl.serviceProviderOf(this.owner)
                .getAgent("msl");
        if (mslAgent != null) {
            mslAgent.onCryptoSessionStopped();
        }
    }
}
