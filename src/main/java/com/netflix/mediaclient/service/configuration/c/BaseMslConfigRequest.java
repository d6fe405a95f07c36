package com.netflix.mediaclient.service.configuration.c;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration request sent over MSL, with the config request type, high priority and a fixed
 * resource path.
 */
abstract class BaseMslConfigRequest<T> extends com.netflix.mediaclient.service.msl.e.MslTextRequest<T> {
    public final Object getRequestType() {
        return com.netflix.mediaclient.net.RequestType.CONFIG;
    }

    public final Map<String, String> getRequestHeaders() throws com.android.volley.AuthFailureError {
        // The parent may return no headers; start a new map then so the added headers are not
        // lost.
        Map<String, String> headers = super.getRequestHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        com.netflix.android.a.BuildConfig.addRoutingHeader(this.context, headers);
        // Set after the helper call, so this encoding value replaces any Content-Encoding the
        // helper put.
        headers.put("Content-Encoding", "msl_v1");
        return headers;
    }

    protected final Map<String, String> getRequestParams() throws com.android.volley.AuthFailureError {
        final Map<String, String> params = super.getRequestParams();
        final Map<String, String> authParams = this.getClient().getApiPathProvider().getParams();
        // Without parent params the auth params map is returned as is; otherwise it is merged in
        // and overrides equal keys.
        if (params == null) {
            return authParams;
        }
        params.putAll(authParams);
        return params;
    }

    public final Request.Priority getRequestPriority() {
        return Request.Priority.HIGH;
    }

    public final String getPath() {
        return "/android/samurai/masterConfig";
    }

    protected final void setUpUrl() {
        this.setUrl(configurationAgent.getWebClient().getEndpoint(null));
    }
}
