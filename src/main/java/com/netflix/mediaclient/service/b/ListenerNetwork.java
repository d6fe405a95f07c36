/*
 * Runs Volley requests through ObservableNetwork and fans each request, response, error and
 * headers callback out to the listener entries that accept the request. The entry list is static,
 * so every instance shares it. As a CopyOnWriteArrayList, it is iterated over a snapshot, so
 * changes made during a callback never cause a ConcurrentModificationException.
 */
package com.netflix.mediaclient.service.b;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards network events to a list of listeners.
 */
public final class ListenerNetwork extends ObservableNetwork {

    private static final List<ListenerEntry> listeners = new CopyOnWriteArrayList<ListenerEntry>();

    public ListenerNetwork(Context context, HttpStack httpStack) {
        super(context, httpStack);
    }

    @Override
    public final void onRequest(Request<?> request) {
        // Entries are tried in list order. An exception from one listener ends the loop and skips
        // the rest.
        for(ListenerEntry l : listeners) {
            if(l.accepts(request)) {
                l.getListener().onRequest(request);
            }
        }
    }

    @Override
    public final void onResponse(Request<?> request, NetworkResponse response) {
        for(ListenerEntry l : listeners) {
            if(l.accepts(request)) {
                l.getListener().onResponse(request, response);
            }
        }
    }

    @Override
    public final void onError(Request<?> request, VolleyError error) {
        for(ListenerEntry l : listeners) {
            if(l.accepts(request)) {
                l.getListener().onError(request, error);
            }
        }
    }

    @Override
    public final void onHeaders(Request<?> request, Map<String, String> headers) {
        for(ListenerEntry l : listeners) {
            if(l.accepts(request)) {
                l.getListener().onHeaders(request, headers);
            }
        }
    }

    private static class ListenerEntry {

        private final NetworkListener listener;
        private final List<Class> requestTypes;

        public ListenerEntry(final NetworkListener listener, final List<Class> requestTypes) {
            this.listener = listener;
            this.requestTypes = requestTypes;
        }

        /**
         * Static counterpart of the instance getter below, returning the same field.
         */
        static NetworkListener getListener(ListenerEntry entry) {
            return entry.listener;
        }

        NetworkListener getListener() {
            return listener;
        }

        public boolean accepts(Request<?> request) {

            // A null or empty type list accepts every request.
            if(requestTypes == null || requestTypes.isEmpty())
                return true;

            // Uses isInstance, so a subclass of a listed type also matches. The first match
            // returns, so overlapping types notify the listener only once.
            for(Class<?> klass : requestTypes) {
                if(klass.isInstance(request))
                    return true;
            }

            return false;
        }
    }


}
