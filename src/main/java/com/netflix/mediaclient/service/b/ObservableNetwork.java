package com.netflix.mediaclient.service.b;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

import java.util.Map;

/**
 * A network supports multi-listener
 */
public abstract  class ObservableNetwork extends BasicNetwork implements NetworkListener {
    /**
     * Subclasses receive listener callbacks around every request executed through performRequest.
     */
    public ObservableNetwork(Context context, HttpStack httpStack) {
        super(httpStack);
        // The result is not kept; a null context fails here with NullPointerException.
        context.getApplicationContext();
    }

    /**
     * No-op by default, so subclasses override only if they need headers.
     */
    @Override
    public void onHeaders(Request<?> request, Map<String, String> headers) {

    }

    // forwards the response headers to the listeners
    public final void forwardHeaders(Request request, Map<String, String> headerResponseMap) {
        onHeaders(request, headerResponseMap);
    }

    // performs the request and notifies the listeners
    @Override
    public final NetworkResponse performRequest(Request<?> request) throws VolleyError {
        return executeRequest(request);
    }

    /**
     * onRequest always runs first. onResponse runs only on success; on VolleyError, onError runs
     * and the error is rethrown so callers still see the failure. Other exceptions skip onError.
     */
    private NetworkResponse executeRequest(Request<?> request) throws VolleyError {
        NetworkResponse networkResponse;
        try {
            onRequest(request);
            networkResponse = super.performRequest(request);
            onResponse(request, networkResponse);
        } catch (VolleyError e) {
            // A server error that the transport carried out of its reply stream keeps its status.
            if (e.getCause() instanceof com.netflix.mediaclient.net.WrappedVolleyIOException) {
                e = (VolleyError) e.getCause().getCause();
            }
            onError(request, e);
            throw e;
        }

        return networkResponse;
    }
}
