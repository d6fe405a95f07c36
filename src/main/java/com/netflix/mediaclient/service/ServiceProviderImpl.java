/*
 * Holds agents by name and serves them to callers, along with an activity tracker, a store API and
 * a running HandlerThread. The constructor checks its inputs, starts the thread, indexes the
 * agents, then builds the tracker and the store API and registers the tracker for the
 * Application's activity lifecycle callbacks. Lookups by class scan every agent and return the
 * first instance of that class, so ready listeners added by class attach to that one agent.
 */
package com.netflix.mediaclient.service;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import com.netflix.mediaclient.android.app.ActivityRegistry;
import com.netflix.mediaclient.android.app.ActivityTracker;
import com.netflix.nfgsdk.c.NfgCallbacks;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ServiceProviderImpl implements ServiceProvider {
    private final Context appContext;
    private final ActivityTracker lifecycleCallbacks;
    /**
     * Started by the constructor, so callers of getHandlerThread get a thread whose Looper already
     * runs.
     */
    private HandlerThread handlerThread = new HandlerThread("nfagent");
    private final NgpStoreApi storeApi;
    private final Map<String, Agent> agentsByName = new HashMap<>();

    public ServiceProviderImpl(PlatformClientContext clientContext, Agent[] agentsList) {
        if (agentsList == null) {
            throw new IllegalArgumentException("Agent list can not be null!");
        }

        if (clientContext == null) {
            throw new IllegalArgumentException("Game context can not be null!");
        }

        if (clientContext.getContext() == null) {
            throw new IllegalArgumentException("Android application context can not be null!");
        }

        // Started only after the null checks, so a rejected argument leaves no running thread
        // behind.
        handlerThread.start();

        this.appContext = clientContext.getContext();

        for (Agent agent: agentsList) {
            // A later agent with the same name replaces an earlier one.
            agentsByName.put(agent.getName(), agent);
        }

        lifecycleCallbacks = new ActivityTracker(clientContext);

        // The provider is passed in while storeApi is still unset, so anything this call runs must
        // not rely on getStoreApi; activity callbacks are registered only after it returns.
        this.storeApi = NgpStoreApi.createNgpStoreApi(clientContext, this);
        ((Application)this.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public final Agent getAgent(String name) {
        // A null name returns null without asking the map.
        return name == null ? null : this.agentsByName.get(name);
    }

    /**
     * Scans in HashMap order, so when several agents match, which one is returned is not fixed;
     * returns null when none match.
     */
    public final <T extends Agent> T getAgent(Class<T> clazz) {
        Iterator iterator = this.agentsByName.values().iterator();

        Agent agent;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            agent = (Agent)iterator.next();
        } while (!clazz.isInstance(agent));

        return (T)agent;
    }

    public final NfgCallbacks getNfgCallbacks() {
        // The same ActivityTracker serves as both NfgCallbacks and ActivityRegistry.
        return this.lifecycleCallbacks;
    }

    public final ActivityRegistry getLifecycleCallbacks() {
        return this.lifecycleCallbacks;
    }

    public final NgpStoreApi getStoreApi() {
        return this.storeApi;
    }

    public final HandlerThread getHandlerThread() {
        return this.handlerThread;
    }

    /**
     * Throws IllegalStateException for a null class, a null listener, or a class no agent is an
     * instance of; otherwise the listener goes to the first matching agent.
     */
    public final <T extends Agent> void addAgentReadyListener(Class<T> agentClazz, final AgentReadyListener listener) {
        if (agentClazz == null) {
            throw new IllegalStateException(" registerAgentReadyListener - clazz is null");
        } else if (listener == null) {
            throw new IllegalStateException(" registerAgentReadyListener - listener is null");
        } else {
            Iterator iterator = this.agentsByName.values().iterator();

            Agent agent;
            do {
                if (!iterator.hasNext()) {
                    throw new IllegalStateException("Agent is not supported: " + agentClazz.getSimpleName());
                }

                agent = (Agent)iterator.next();
            } while(!agentClazz.isInstance(agent));

            agent.getName();
            agent.addReadyListener(listener);
        }
    }
}
