package com.netflix.mediaclient.service;

import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * Provide Netflix platform
 * 
 */
public enum NetflixPlatformProvider {

    /**
     * The single enum constant gives one provider per class loader.
     */
    INSTANCE;
    
    private ExecutorDeliveryPlatform platform;
    
    /**
     * Creates the NetflixPlatform instance.
     */
    public final synchronized NetflixPlatform createNetflixPlatform(PlatformClientContext platformClientContext) {
        // Each call builds a new platform and replaces the stored one; earlier platforms are not
        // stopped here.
        platform = NetflixPlatformFactory.create(platformClientContext);
        return platform;
    }

    /**
     * Returns the NetflixPlatform instance created last, or null if none was created.
     */
    public final synchronized NetflixPlatform getNetflixPlatform() {
        return platform;
    }

    /**
     * Register a agent ready listener to notify agent is ready.
     */
    public final synchronized <T extends Agent> void registerAgentReadyListener(Class<T> klass, AgentReadyListener<T> l) {
        // With no platform yet, the listener is failed at once rather than kept for later.
        if(platform != null)
            platform.registerAgentListener(klass, l);
        else
            l.onFailed();
    }
}
