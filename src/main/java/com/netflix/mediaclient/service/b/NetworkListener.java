package com.netflix.mediaclient.service.b;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * ObservableNetwork calls onRequest, then either onResponse or onError, on the thread executing
 * the request.
 */
public interface NetworkListener {

    /**
     * Notify on request
     * @param request
     */
    void onRequest(Request<?> request);

    /**
     * Notify when request got response.
     * @param request
     */
    void onResponse(Request<?> request, NetworkResponse networkResponse);

    /**
     * Notify when error occurs.
     * @param request
     */
    void onError(Request<?> request, VolleyError error);

    /**
     * Notify with response header
     * @param request The request.
     * @param headers The headers from the request response.
     */
    void onHeaders(Request<?> request, Map<String, String> headers);

}
