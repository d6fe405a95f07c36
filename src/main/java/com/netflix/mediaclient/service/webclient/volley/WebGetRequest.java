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
    protected final void setEndpoint(String endpoint) {
        this.url = buildUrl(endpoint);
        setShouldCache(shouldCacheReply());
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    // The request's headers; subclasses add theirs.
    public Map<String, String> getRequestHeaders() throws com.android.volley.AuthFailureError {
        return new HashMap<>();
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        return getRequestHeaders();
    }

    // One "&path=" parameter per path, each URL-encoded.
    protected final String pathParams() {
        StringBuilder sb = new StringBuilder();
        for (String path : getPaths()) {
            sb.append("&path=").append(com.netflix.android.a.BuildConfig.encodeUtf8(path));
        }
        return sb.toString();
    }

    // Appends the request's further query parameters; there are none here.
    protected void appendParams(StringBuilder sb) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success((T) parseReply(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (VolleyError e) {
            return Response.error(e);
        }
    }

    @Override
    protected final void deliverResponse(T result) {
        onResult((Object) result);
    }

    @Override
    public final void deliverError(VolleyError error) {
        onFailure(com.netflix.android.a.BuildConfig.wrapError(error, com.netflix.mediaclient.StatusCode.NETWORK_ERROR));
    }

    // The URL for the endpoint.
    protected abstract String buildUrl(String endpoint);

    // Reads the reply.
    protected abstract Object parseReply(String reply) throws VolleyError;

    // Hears a failure.
    protected abstract void onFailure(Status status);

    // Hears the result.
    protected abstract void onResult(Object result);

    // The ESN query parameter, or null.
    protected abstract String getEsnParam();

    // The paths asked for.
    protected abstract List<String> getPaths();

    // True when the reply may be kept in Volley's cache.
    protected abstract boolean shouldCacheReply();
}
