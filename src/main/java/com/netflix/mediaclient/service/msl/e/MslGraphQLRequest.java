package com.netflix.mediaclient.service.msl.e;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.client.MslPayload;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * A GraphQL request sent over MSL: the subclass gives its query and its name, reads the reply and
 * hears the outcome. The body is {"query": ...}; a reply whose "errors" come without "data" fails
 * the request as a server error, any other reply goes to the subclass's parser whole.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MslGraphQLRequest extends MslRequest {
    protected abstract Object parse(String response) throws VolleyError;

    protected abstract void onSuccess(Object result);

    protected abstract void onFailure(Status status);

    /** The GraphQL query. */
    protected abstract String getQuery();

    /** The request's name, the tag the msl client sends it under. */
    protected abstract String getRequestName();

    /** The request type; GraphQL requests go to the account service unless they say otherwise. */
    public Object getRequestType() {
        return com.netflix.mediaclient.net.RequestType.AUI;
    }

    /** The msl client's first send flag for this request (set by the SSO login and the profile switch). */
    public boolean valueOf() {
        return false;
    }

    /** Reads the msl client's reply: fails on GraphQL errors without data, else parses its text. */
    protected Object parseReply(MslPayload reply) throws VolleyError {
        final String text = new String(reply.getData(), StandardCharsets.UTF_8);
        JsonObject json = null;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            // Not a JSON object: the subclass's parser decides.
        }
        if (json != null) {
            final JsonElement data = json.get("data");
            final JsonElement errors = json.get("errors");
            if ((data == null || data.isJsonNull()) && errors != null && errors.isJsonArray() && errors.getAsJsonArray().size() > 0) {
                throw new ServerError(new NetworkResponse(reply.getData()));
            }
        }
        return parse(text);
    }

    @Override
    public final void attach(Context context, ConfigurationAgent agent, com.netflix.msl.client.MslApi client) {
        super.attach(context, agent, client);
        setUrl(agent.getWebClient().getEndpoint(null));
    }

    @Override
    public final byte[] getBody() {
        final JsonObject body = new JsonObject();
        body.addProperty("query", getQuery());
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }

    @Override
    public final com.netflix.mediaclient.util.MslResponse sendOverMsl(Map additionalHeaders)
            throws IOException, com.android.volley.AuthFailureError {
        final MSLUserCredentialRegistry credentials = getCredentials();
        try {
            return getClient().send(getUrl(), getBody(), additionalHeaders, getBodyContentType(),
                    credentials == null ? null : credentials.getMslUserAuthData(), null, getRequestName(),
                    new ArrayList<Object>(), valueOf(), false, credentials == null ? null : credentials.getMslUserId());
        } catch (MslException | MslErrorException e) {
            throw new IOException(e);
        }
    }

    @Override
    protected final Response parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(parseReply(getClient().toPayload(response.data)), null);
        } catch (VolleyError e) {
            return Response.error(e);
        } catch (com.netflix.android.org.json.JSONException | IOException e) {
            return Response.error(new com.android.volley.ParseError(e));
        }
    }

    @Override
    protected final void deliverResponse(Object result) {
        onSuccess(result);
    }

    @Override
    public final void deliverError(VolleyError error) {
        onFailure(com.netflix.android.a.BuildConfig.wrapError(error, com.netflix.mediaclient.StatusCode.NETWORK_ERROR));
    }
}
