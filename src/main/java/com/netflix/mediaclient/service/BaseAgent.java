/*
 * Base for agents that run their setup once as a background task and publish the outcome as a
 * Status. init, called on the main thread, stores the status listener and runs onInitialize
 * off-thread; the subclass calls setStatus, or a Throwable caught during setup does. setStatus
 * hands the status to the listener and resolves every queued ready listener as ready or failed,
 * all posted to the agent's Handler. addReadyListener answers right away when the agent is already
 * ready or failed and queues the listener otherwise. onDependencyReady marks each named dependency
 * and reports when all of them are in.
 */
package com.netflix.mediaclient.service;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.util.ThreadUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseAgent implements Agent {
    protected final String packageName;
    /**
     * new Handler() binds to the Looper of the thread that builds the agent, which must have one;
     * every listener and dispatcher callback is posted here.
     */
    public final Handler handler = new Handler();
    private String[] dependencies;
    private boolean initCalled;
    /**
     * Dependency name to whether it has reported ready; every entry starts false, and duplicate
     * names share one entry.
     */
    private Map<String, Boolean> dependencyReady = new HashMap<>();
    private long startTime;
    /**
     * Synchronized; addReadyListener and setStatus also hold the agent lock, so no listener is
     * added after setStatus has told the queue and emptied it.
     */
    private List<AgentReadyListener> readyListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by init; while it is null, setStatus skips the dispatch.
     */
    private AgentStatusListener dispatcher;
    /**
     * Null until the first setStatus, so the agent counts as neither ready nor failed before then.
     */
    private Status status;

    public ServiceProvider serviceProvider;
    public PlatformClientContext clientContext;
    public Context appContext;

    public BaseAgent(PlatformClientContext clientContext, String[] dependencies) {
        // getContext must also be non-null, or reading the package name below throws
        // NullPointerException.
        if (clientContext == null) {
            throw new IllegalArgumentException("Client context can not be null!");
        } else {
            this.clientContext = clientContext;
            this.appContext = clientContext.getContext();
            this.dependencies = dependencies;
            this.packageName = clientContext.getContext().getPackageName();
            if (dependencies != null) {
                for (String dependency: dependencies) {
                    this.dependencyReady.put(dependency, false);
                }
            }

        }
    }

    /**
     * Runs as a background task; a normal return sets no status, so the subclass must call
     * setStatus itself or queued listeners keep waiting.
     */
    protected abstract void onInitialize();

    private void notifyReady(AgentReadyListener readyListener) {
        readyListener.onReady(this);
    }

    private void notifyReadyFromStatus(AgentReadyListener readyListener) {
        readyListener.onReady(this);
    }

    private void dispatchStatus(Status s) {
        this.dispatcher.onAgentFailure(this, s);
    }

    private synchronized boolean isFailed() {
        return this.status != null && this.status.isError();
    }

    /**
     * True when no dependencies are declared; otherwise any false or null flag makes it false.
     */
    private synchronized boolean allDependenciesReady() {
        if (this.dependencies != null && this.dependencies.length > 0) {
            Iterator iterator = this.dependencyReady.values().iterator();

            while(iterator.hasNext()) {
                Boolean r = (Boolean)iterator.next();
                if (r == null || !r) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    protected final Handler getHandler() {
        return this.handler;
    }

    /**
     * Any Throwable, Errors included, is turned into an INTERNAL_ERROR status through setStatus
     * instead of escaping the background task.
     */
    private void runInitialization() {
        this.startTime = System.currentTimeMillis();

        try {
            this.onInitialize();
        } catch (Throwable e) {
            this.setStatus(com.netflix.mediaclient.android.app.NetflixStatusCodes.INTERNAL_ERROR);

        }

    }

    /**
     * Needs setServiceProvider to have been called; uses the first RequestAgent the provider finds
     * and throws IllegalStateException when there is none.
     */
    protected final void sendToNetworkAgent(com.netflix.mediaclient.servicemgr.DataRequest request) {
        final com.netflix.mediaclient.service.b.RequestAgent network = this.serviceProvider.getAgent(com.netflix.mediaclient.service.b.RequestAgent.class);
        if (network == null) {
            throw new IllegalStateException("NetworkAgent not found!");
        } else {
            network.handle(request);
        }
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public final synchronized void setStatus(Status status) {
        this.status = status;
        Integer.valueOf(status.getStatusCode().getValue());
        if (this.dispatcher != null) {
            // Posted for every status as long as a dispatcher is set, which moves the callback
            // onto the handler's thread.
            this.handler.post(() -> {
                this.dispatchStatus(status);
            });
        }

        Iterator iterator = this.readyListeners.iterator();

        while(iterator.hasNext()) {
            AgentReadyListener listener = (AgentReadyListener)iterator.next();
            // Ready listeners get onReady and failed ones get onFailed; a status that is neither
            // throws, after the dispatch has already been posted and with the queue left
            // uncleared.
            if (this.isReady()) {
                this.handler.post(() -> {
                    this.notifyReadyFromStatus(listener);
                });
            } else if (!this.isFailed()) {
                throw new IllegalArgumentException("Invalid state!");
            } else {
                this.handler.post(() -> {
                    listener.onFailed();
                });
            }
        }

        this.readyListeners.clear();
    }

    public void setServiceProvider(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public final String[] getDependencies() {
        return this.dependencies;
    }

    public final boolean isInitialized() {
        return this.initCalled;
    }

    /**
     * The name must exactly equal a declared dependency and differ, ignoring case, from this
     * agent's name; anything else, null included, throws. Example: with dependencies {"A", "B"},
     * reporting "A" returns false, then reporting "B" returns true.
     */
    public final synchronized boolean onDependencyReady(String dependencyName) {
        boolean valid = false;
        if (dependencyName != null && !dependencyName.equalsIgnoreCase(this.getName()) && this.dependencies != null) {
            String[] dependencyNames = this.dependencies;
            int length = this.dependencies.length;

            for(int i = 0; i < length; ++i) {
                String dep = dependencyNames[i];
                if (dependencyName.equals(dep)) {
                    valid = true;
                    break;
                }
            }
        }

        if (!valid) {
            throw new IllegalArgumentException(dependencyName + " is not dependency of service agent: " + this.getClass().getSimpleName());
        } else {
            this.dependencyReady.put(dependencyName, Boolean.TRUE);
            return this.allDependenciesReady();
        }
    }

    public final PlatformClientContext getClientContext() {
        return this.clientContext;
    }

    /**
     * A listener added before any status is set, or while the status is neither success nor error,
     * waits in the queue for the next setStatus.
     */
    public final synchronized void addReadyListener(AgentReadyListener readyListener) {
        if (this.isReady()) {
            this.handler.post(() -> {
                this.notifyReady(readyListener);
            });
        } else if (this.isFailed()) {
            this.handler.post(() -> {
                readyListener.onFailed();
            });
        } else {
            this.readyListeners.add(readyListener);
        }
    }

    /**
     * Must run on the main thread; the dispatcher is stored before the background task starts, so
     * a status set during onInitialize can reach it.
     */
    public final synchronized void init(AgentStatusListener dispatcher) {
        ThreadUtils.assertMainThread();
        if (this.initCalled) {
            new IllegalStateException(this.getClass().getSimpleName() + " init already called!");
        } else {
            this.initCalled = true;
            this.dispatcher = dispatcher;
            new com.netflix.mediaclient.android.app.BackgroundTaskRunner().execute(() -> {
                this.runInitialization();
            });
        }
    }

    /**
     * Only a success status counts; a null status or any other status is not ready.
     */
    public final synchronized boolean isReady() {
        return this.status != null && this.status.isSuccess();
    }
}
