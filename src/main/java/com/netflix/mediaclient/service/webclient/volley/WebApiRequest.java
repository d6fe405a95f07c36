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
    public abstract Object CacheDispatcher$1();

    // True when the request already carries credentials.
    public final boolean RetryPolicy() {
        return this.credentials != null;
    }

    public final void AuthFailureError(UserCredentialRegistry credentials) {
        this.credentials = credentials;
    }

    protected final UserCredentialRegistry ExecutorDelivery() {
        return this.credentials;
    }

    public final void Cache$Entry(ConfigurationAgent configurationAgent) {
        this.configurationAgent = configurationAgent;
    }

    // Takes the API the request goes to.
    public void Cache$Entry(ApiPathProvider client) {
        this.api = client;
    }
}
