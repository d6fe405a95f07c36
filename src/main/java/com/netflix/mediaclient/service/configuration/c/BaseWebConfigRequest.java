/*
 * Base for configuration GET requests over the web client. Setting the api provider also sets the
 * endpoint from getEndpoint(null), and the request headers gain a routing header.
 */
package com.netflix.mediaclient.service.configuration.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

abstract class BaseWebConfigRequest<T> extends com.netflix.mediaclient.service.webclient.volley.WebGetRequest<T> {
    BaseWebConfigRequest(final Context context) {
        super(context);
    }

    @Override
    public final void setApi(final com.netflix.mediaclient.service.webclient.ApiPathProvider client) {
        this.api = client;
        this.setEndpoint(this.api.getEndpoint(null));
    }

    public final Map<String, String> getRequestHeaders() throws com.android.volley.AuthFailureError {
        Map<String, String> headers;
        // A null map from the parent is replaced with a new one, so the routing header can still
        // be added.
        if ((headers = super.getRequestHeaders()) == null) {
            headers = new HashMap<String, String>();
        }
        com.netflix.android.a.BuildConfig.addRoutingHeader(this.context, headers);
        return headers;
    }
}
