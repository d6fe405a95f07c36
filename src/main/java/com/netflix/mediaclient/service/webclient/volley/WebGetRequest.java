package com.netflix.mediaclient.service.webclient.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A GET to the web API for the values under some paths: when handed the API, the subclass builds
 * the URL from its endpoint; it reads the reply and hears the outcome.
 */
public abstract class WebGetRequest<T> extends WebApiRequest<T> {
    protected final Context context;
    private String url;

    public WebGetRequest(Context context) {
        super(Method.GET);
        this.context = context;
    }

    // Sets the URL built from the endpoint, and whether Volley may cache the reply.
    protected final void DefaultRetryPolicy(String endpoint) {
        this.url = BuildConfig(endpoint);
        setShouldCache(valueOf());
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    // The request's headers; subclasses add theirs.
    public Map<String, String> NetworkDispatcher$1() throws com.android.volley.AuthFailureError {
        return new HashMap<>();
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        return NetworkDispatcher$1();
    }

    // One "&path=" parameter per path, each URL-encoded.
    protected final String RequestQueue$RequestFilter() {
        StringBuilder sb = new StringBuilder();
        for (String path : RequestQueue$1()) {
            sb.append("&path=").append(com.netflix.android.a.BuildConfig.encodeUtf8(path));
        }
        return sb.toString();
    }

    // Appends the request's further query parameters; there are none here.
    protected void Cache(StringBuilder sb) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success((T) Cache$Entry(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (VolleyError e) {
            return Response.error(e);
        }
    }

    @Override
    protected final void deliverResponse(T result) {
        CacheDispatcher((Object) result);
    }

    @Override
    public final void deliverError(VolleyError error) {
        CacheDispatcher(com.netflix.android.a.BuildConfig.wrapError(error, com.netflix.mediaclient.Cache.NETWORK_ERROR));
    }

    // The URL for the endpoint.
    protected abstract String BuildConfig(String endpoint);

    // Reads the reply.
    protected abstract Object Cache$Entry(String reply) throws VolleyError;

    // Hears a failure.
    protected abstract void CacheDispatcher(Status status);

    // Hears the result.
    protected abstract void CacheDispatcher(Object result);

    // The ESN query parameter, or null.
    protected abstract String Request$ResourceLocationType();

    // The paths asked for.
    protected abstract List<String> RequestQueue$1();

    // True when the reply may be kept in Volley's cache.
    protected abstract boolean valueOf();
}
