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
    void AuthFailureError(MSLUserCredentialRegistry mSLUserCredentialRegistry, boolean flag, com.netflix.mediaclient.e.StatusCallback callback);

    void AuthFailureError(String value);

    com.netflix.mediaclient.service.webclient.ApiPathProvider BuildConfig();

    ConsolidatedLoggingSessionSpecification BuildConfig(String session);

    void Cache(String value);

    com.netflix.mediaclient.util.DeviceCategory CacheDispatcher$1();

    boolean DefaultRetryPolicy();

    /**
     * Returns the CacheDispatcher from the esn package, a different type from the one
     * INetworkDispatcher returns.
     */
    com.netflix.mediaclient.service.configuration.esn.CacheDispatcher ExecutorDelivery$ResponseDeliveryRunnable();

    /**
     * Returns the device description built from Build values in this package.
     */
    CacheDispatcher INetworkDispatcher();

    String Network();

    boolean NetworkDispatcher();

    String NetworkDispatcher$1();

    String NetworkDispatcher$NetworkCallback();

    com.netflix.mediaclient.ConfigurationError NetworkDispatcher$NetworkDispatcherListener();

    boolean NetworkDispatcherFactory();

    String NetworkError();

    boolean NetworkResponse();

    Collection<String> NoConnectionError();

    String ParseError();

    com.netflix.mediaclient.service.configuration.BuildConfig Request$Priority();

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
    interface BuildConfig {
        void Cache(Status status);
    }
}
