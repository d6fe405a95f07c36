/*
 * An MSL request that sends logged events as JSON, at low priority, to the endpoint it was given.
 * It tells an optional listener, by event key, whether delivery succeeded or failed. Headers from
 * the base class are kept and a Content-Type is added. Sending goes through the base class's
 * RetryPolicy() with the payload, headers, path and user data passed in.
 */
package com.netflix.mediaclient.service.c.e.d;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.c.e.EventDeliveryListener;
import com.netflix.mediaclient.util.MslResponse;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.util.Map;

final class EventDeliveryRequest extends Cache$Entry {
    private String endpoint;
    private String eventKey;
    private EventDeliveryListener listener;

    EventDeliveryRequest(String eventKey, String endpoint, EventDeliveryListener listener) {
        this.listener = listener;
        this.eventKey = eventKey;
        this.endpoint = endpoint;
    }

    /**
     * Returns the same fixed path for every instance; only the endpoint string differs between
     * requests.
     */
    protected final String RequestQueue$1() {
        return "/ichnaea/cl2";
    }

    public final String Response$ErrorListener() {
        return this.endpoint;
    }

    public final Request.Priority Request$Priority() {
        return Request.Priority.LOW;
    }

    public final String NetworkDispatcherFactory() {
        return "application/json";
    }

    /**
     * Content-Type is added to the base-class map, overwriting any earlier value with
     * application/json.
     */
    public final Map<String, String> getRequestHeaders() throws com.android.volley.AuthFailureError {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    protected final MslResponse AuthFailureError(byte[] payloadBytes, Map headers, String requestPath, com.netflix.msl.f.UserAuthenticationData entity) throws IOException, MslException, MslErrorException {
        return RetryPolicy().sendToEndpoint(payloadBytes, headers, requestPath, entity, RequestQueue());
    }

    public final Object getRequestType() {
        return com.netflix.mediaclient.net.AuthFailureError.LOG_CLV2;
    }

    /**
     * The static base-class call runs first; after it, the listener, if one was given, gets the
     * event key as a failure.
     */
    protected final void BuildConfig(Status error) {
        Cache$Entry.NetworkDispatcher$NetworkDispatcherListener();
        if (this.listener != null) {
            this.listener.onEventsDeliveryFailed(this.eventKey);
        }
    }

    /**
     * With a null listener the outcome is reported to no one.
     */
    protected final void CacheDispatcher(Object response) {
        if (this.listener != null) {
            this.listener.onEventsDelivered(this.eventKey);
        }
    }

    /**
     * Returns the fixed string OK without reading anything from the response.
     */
    protected final Object valueOf() throws VolleyError {
        return "OK";
    }
}
