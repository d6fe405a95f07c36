package com.netflix.mediaclient.service.msl.e;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An MSL request whose reply is text: the subclass names its path, keys, priority, headers and
 * parameters, reads the reply and hears the outcome. The MSL agent that takes it hands it the
 * context, the configuration agent and the msl client it goes through.
 */
public abstract class AuthFailureError<T> extends Cache<T> {
    protected Context Cache_4;
    protected ConfigurationAgent Cache$Entry;

    @Override
    public final void AuthFailureError(Context context, ConfigurationAgent agent, com.netflix.msl.client.MslApi client) {
        super.AuthFailureError(context, agent, client);
        this.Cache_4 = context;
        this.Cache$Entry = agent;
        RequestQueue$RequestFilter();
    }

    public abstract Object CacheDispatcher$1();

    public abstract Request.Priority Request$Priority();

    public abstract String Request$ResourceLocationType();

    /** Sets the URL the request goes to. */
    protected abstract void RequestQueue$RequestFilter();

    protected abstract List<String> RequestQueue$1();

    protected abstract Object BuildConfig(String reply) throws VolleyError;

    protected abstract void BuildConfig(Status status);

    protected abstract void CacheDispatcher(Object result);

    @Override
    public final com.netflix.mediaclient.util.MslResponse AuthFailureError(Map<String, String> additionalHeaders)
            throws IOException, com.android.volley.AuthFailureError {
        final Map<String, String> headers = new HashMap<>(getHeaders());
        headers.putAll(additionalHeaders);
        final MSLUserCredentialRegistry credentials = ExecutorDelivery();
        try {
            return RetryPolicy().sendToEndpoint(getBody(), headers, Request$ResourceLocationType(),
                    credentials == null ? null : credentials.CacheDispatcher(), new ArrayList<Object>(RequestQueue$1()));
        } catch (MslException | MslErrorException e) {
            throw new IOException(e);
        }
    }

    public Map<String, String> NetworkDispatcher$1() throws com.android.volley.AuthFailureError {
        return null;
    }

    protected Map<String, String> NetworkResponse() throws com.android.volley.AuthFailureError {
        return null;
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        final Map<String, String> headers = NetworkDispatcher$1();
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected final Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return NetworkResponse();
    }

    @Override
    public final Request.Priority getPriority() {
        return Request$Priority();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success((T) BuildConfig(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (VolleyError e) {
            return Response.error(e);
        }
    }

    @Override
    protected final void deliverResponse(T result) {
        CacheDispatcher(result);
    }

    @Override
    public final void deliverError(VolleyError error) {
        BuildConfig(com.netflix.android.a.BuildConfig.wrapError(error, com.netflix.mediaclient.StatusCode.NETWORK_ERROR));
    }
}
