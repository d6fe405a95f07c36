package com.netflix.mediaclient.service;

/**
 * Told once whether an agent reached a ready or a failed status.
 */
public interface AgentReadyListener<T extends Agent> {
    void onReady(T agent);

    void onFailed();
}
