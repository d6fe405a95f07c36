/*
 * Looks up agents by class or by name and hands out shared pieces: callbacks, an activity
 * registry, a store API, a background HandlerThread, and ready-listener registration by agent
 * class.
 */
package com.netflix.mediaclient.service;

import android.os.HandlerThread;

import com.netflix.mediaclient.android.app.ActivityRegistry;
import com.netflix.nfgsdk.c.NfgCallbacks;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

public interface ServiceProvider {
    <T extends Agent> T getAgent(Class<T> agentClass);

    Agent getAgent(String name);

    NfgCallbacks getNfgCallbacks();

    ActivityRegistry getLifecycleCallbacks();

    NgpStoreApi getStoreApi();

    HandlerThread getHandlerThread();

    <T extends Agent> void addAgentReadyListener(Class<T> agentClass, AgentReadyListener readyListener);
}
