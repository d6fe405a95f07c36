/*
 * Contract for a named agent that lists the names it depends on, is told when each one is ready,
 * and notifies listeners.
 */
package com.netflix.mediaclient.service;

import com.netflix.nfgsdk.internal.PlatformClientContext;

public interface Agent extends Readiness {
    String getName();

    String[] getDependencies();

    boolean isInitialized();

    boolean onDependencyReady(String dependencyName);

    PlatformClientContext getClientContext();

    void addReadyListener(AgentReadyListener readyListener);
}
