package com.netflix.mediaclient.service.msl.e;

import com.android.volley.Request;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

/**
 * Base of the requests sent over MSL: a Volley request, posted, for the user whose credentials it
 * carries (none: the device alone); its URL is set once the endpoint is known.
 */
public abstract class MslRequest<T> extends Request<T> implements com.netflix.mediaclient.servicemgr.DataRequest {
    private MSLUserCredentialRegistry credentials;
    private String url;
    private com.netflix.msl.client.MslApi client;

    protected MslRequest() {
        super(Request.Method.POST, null, null);
    }

    /** Sends the request over MSL with the stack's extra headers and gives back the reply. */
    public abstract com.netflix.mediaclient.util.MslResponse sendOverMsl(java.util.Map<String, String> additionalHeaders)
            throws java.io.IOException, com.android.volley.AuthFailureError;

    /**
     * Takes what the request is sent with: the context, the configuration agent and the msl client
     * (the MSL agent hands them before the request is queued); this base keeps the client.
     */
    public void attach(android.content.Context context,
            com.netflix.mediaclient.service.configuration.ConfigurationAgent agent, com.netflix.msl.client.MslApi client) {
        this.client = client;
    }

    protected final com.netflix.msl.client.MslApi getClient() {
        return client;
    }

    public final void setCredentials(MSLUserCredentialRegistry credentials) {
        this.credentials = credentials;
    }

    public final MSLUserCredentialRegistry getCredentials() {
        return credentials;
    }

    protected final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final String getUrl() {
        return url;
    }
}
