package com.netflix.mediaclient.service.webclient.volley;

import com.android.volley.Request;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.webclient.ApiPathProvider;
import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;

/**
 * A request sent through Volley to the web API. The request dispatch agent hands it the user's
 * credentials, the configuration agent and the API before queueing it.
 */
public abstract class WebApiRequest<T> extends Request<T> implements com.netflix.mediaclient.servicemgr.DataRequest {
    private UserCredentialRegistry credentials;
    protected ConfigurationAgent configurationAgent;
    protected ApiPathProvider api;

    protected WebApiRequest(int method) {
        super(method, null, null);
    }

    // What the request is, for logging.
    public abstract Object getRequestType();

    // True when the request already carries credentials.
    public final boolean hasCredentials() {
        return this.credentials != null;
    }

    public final void setCredentials(UserCredentialRegistry credentials) {
        this.credentials = credentials;
    }

    protected final UserCredentialRegistry getCredentials() {
        return this.credentials;
    }

    public final void setConfigurationAgent(ConfigurationAgent configurationAgent) {
        this.configurationAgent = configurationAgent;
    }

    // Takes the API the request goes to.
    public void setApi(ApiPathProvider client) {
        this.api = client;
    }
}
