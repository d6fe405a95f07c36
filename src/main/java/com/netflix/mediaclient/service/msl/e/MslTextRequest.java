/*
 * Each request follows a set order. attach keeps the context and the configuration agent, then
 * lets the subclass build its URL. sendOverMsl merges the headers and sends the body to the
 * subclass's path with the user's auth data and keys. The UTF-8 reply text goes to the subclass's
 * parse. Volley then hands the result to onSuccess, or the error to onFailure.
 */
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
public abstract class MslTextRequest<T> extends MslRequest<T> {
    /**
     * Both fields stay null until attach runs, so subclasses can read them only after the MSL
     * agent has attached the request.
     */
    protected Context context;
    protected ConfigurationAgent configurationAgent;

    @Override
    public final void attach(Context context, ConfigurationAgent agent, com.netflix.msl.client.MslApi client) {
        super.attach(context, agent, client);
        this.context = context;
        this.configurationAgent = agent;
        // Runs last, after both fields are assigned, so an override of setUpUrl can already read
        // context and configurationAgent to build the URL.
        setUpUrl();
    }

    public abstract Object getRequestType();

    public abstract Request.Priority getRequestPriority();

    public abstract String getPath();

    /** Sets the URL the request goes to. */
    protected abstract void setUpUrl();

    protected abstract List<String> getKeys();

    protected abstract Object parse(String reply) throws VolleyError;

    protected abstract void onFailure(Status status);

    protected abstract void onSuccess(Object result);

    @Override
    public final com.netflix.mediaclient.util.MslResponse sendOverMsl(Map<String, String> additionalHeaders)
            throws IOException, com.android.volley.AuthFailureError {
        final Map<String, String> headers = new HashMap<>(getHeaders());
        // On a shared key the stack's extra header wins; if both set the same name, the additional
        // value replaces the request's own. Working on a copy leaves the map from getHeaders
        // untouched.
        headers.putAll(additionalHeaders);
        final MSLUserCredentialRegistry credentials = getCredentials();
        try {
            // Without credentials the auth data is null. getKeys must not return null, because the
            // ArrayList copy would throw.
            return getClient().sendToEndpoint(getBody(), headers, getPath(),
                    credentials == null ? null : credentials.getMslUserAuthData(), new ArrayList<Object>(getKeys()));
        } catch (MslException | MslErrorException e) {
            // MSL exceptions are wrapped so the method throws only IOException or
            // AuthFailureError, as its signature allows.
            throw new IOException(e);
        }
    }

    /**
     * Returning null makes getHeaders fall back to Volley's default headers.
     */
    public Map<String, String> getRequestHeaders() throws com.android.volley.AuthFailureError {
        return null;
    }

    /**
     * Whatever this returns, null included, is what getParams gives Volley.
     */
    protected Map<String, String> getRequestParams() throws com.android.volley.AuthFailureError {
        return null;
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        final Map<String, String> headers = getRequestHeaders();
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected final Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return getRequestParams();
    }

    @Override
    public final Request.Priority getPriority() {
        return getRequestPriority();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are always decoded as UTF-8. Only a VolleyError from parse becomes an
            // error response; other exceptions propagate.
            return Response.success((T) parse(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (VolleyError e) {
            return Response.error(e);
        }
    }

    @Override
    protected final void deliverResponse(T result) {
        onSuccess(result);
    }

    @Override
    public final void deliverError(VolleyError error) {
        // Failures reach the subclass only through wrapError, which is given the Volley error and
        // NETWORK_ERROR.
        onFailure(com.netflix.android.a.BuildConfig.wrapError(error, com.netflix.mediaclient.StatusCode.NETWORK_ERROR));
    }
}
