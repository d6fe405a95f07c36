/*
 * Keeps one process-wide registry that groups UserAgentCallback entries under each
 * TransportConnection in nested maps, next to a flat map of callbacks. register only ensures that
 * an empty group exists for a connection. unregister drops that connection's group and takes each
 * of its callbacks out of the flat map. Both maps are plain HashMaps with no locking.
 */
package com.netflix.mediaclient.b;

import com.netflix.mediaclient.a.c.TransportConnection;
import com.netflix.mediaclient.service.user.UserAgentCallback;

import java.util.HashMap;
import java.util.Map;

public final class UserAgentListenerRegistry {
    public static UserAgentListenerRegistry INSTANCE = new UserAgentListenerRegistry();
    private final Map<UserAgentCallback, UserAgentCallback> listeners = new HashMap<UserAgentCallback, UserAgentCallback>();
    private final Map<TransportConnection, Map<UserAgentCallback, UserAgentCallback>> listenersByType = new HashMap<TransportConnection, Map<UserAgentCallback, UserAgentCallback>>();

    private UserAgentListenerRegistry() {
    }

    public final void register(TransportConnection type) {
        // An existing group is left as it is, so calling register again does not discard its
        // entries.
        Map<UserAgentCallback, UserAgentCallback> listenerMap = this.listenersByType.get(type);
        if (listenerMap == null) {
            listenerMap = new HashMap<UserAgentCallback, UserAgentCallback>();
            this.listenersByType.put(type, listenerMap);
        }
    }

    public final void unregister(TransportConnection type) {
        // remove returns the detached group, or null when the connection was never registered, in
        // which case nothing else changes.
        Map<UserAgentCallback, UserAgentCallback> iterator = this.listenersByType.remove(type);
        if (iterator != null) {
            for (UserAgentCallback listener : iterator.keySet()) {
                this.listeners.remove(listener);
            }
        }
    }
}
