/*
 * Exposes the service provider, a start call, and registration of initialization listeners.
 */
package com.netflix.mediaclient.service;

public interface NetflixPlatform {
    ServiceProvider getServiceProvider();

    void start();

    void addListener(DebugEventType.InitListener listener);
}
