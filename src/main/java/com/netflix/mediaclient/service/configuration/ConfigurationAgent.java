package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;

import java.util.Collection;

/**
 * Several methods share a name and differ only in their parameters, so the argument types decide
 * which one is called.
 */
public interface ConfigurationAgent extends Agent {
    void startConfigFetch(MSLUserCredentialRegistry mSLUserCredentialRegistry, boolean flag, com.netflix.mediaclient.e.StatusCallback callback);

    void saveDeviceId(String value);

    com.netflix.mediaclient.service.webclient.ApiPathProvider getWebClient();

    ConsolidatedLoggingSessionSpecification getLoggingSpecification(String session);

    void saveSsoToken(String value);

    com.netflix.mediaclient.util.DeviceCategory getDeviceCategory();

    boolean isEsnMigrationForced();

    /**
     * Returns the EsnProvider from the esn package, a different type from the DeviceInfo that
     * getDeviceInfo returns.
     */
    com.netflix.mediaclient.service.configuration.esn.EsnProvider getEsnProvider();

    /**
     * Returns the device description built from Build values in this package.
     */
    DeviceInfo getDeviceInfo();

    String getHardware();

    boolean isWidevineL1Enabled();

    String getBoardPlatform();

    String getBspRevision();

    com.netflix.mediaclient.ConfigurationError getConfigurationError();

    boolean isSharedLogoutDisabled();

    String getTeeSupport();

    boolean isSsoDisabled();

    Collection<String> getRevokedPackages();

    String getDeviceId();

    com.netflix.mediaclient.service.configuration.CryptoVerification getCryptoVerification();

    /** The device's DRM as the MSL crypto (CryptoManager) reads it. */
    DrmInfo getDrmInfo();

    /** The message of the last status the agent reported, or null. */
    String getErrorMessage();

    boolean isDrmEnabled();

    /** The ESN and the DRM session id the MSL layer hands back. */
    void setEsn(String esn);

    void setDrmSessionId(String drmSessionId);

    interface DrmInfo {
        com.netflix.mediaclient.service.configuration.b.CryptoScheme getCryptoScheme();

        String getDrmName();

        String getDrmSecurityLevel();

        String getDrmVersion();

        String getDrmSystemId();

        byte[] getDrmRequestData();
    }

    /**
     * Callback that receives a Status.
     */
    interface ConfigListener {
        void onConfigStatus(Status status);
    }
}
