package com.netflix.mediaclient.service.configuration.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

abstract class BuildConfig<T> extends com.netflix.mediaclient.service.webclient.volley.WebGetRequest<T> {
    BuildConfig(final Context context) {
        super(context);
    }

    @Override
    public final void Cache$Entry(final com.netflix.mediaclient.service.webclient.ApiPathProvider client) {
        this.api = client;
        this.DefaultRetryPolicy(this.api.getEndpoint(null));
    }

    public final Map<String, String> NetworkDispatcher$1() throws com.android.volley.AuthFailureError {
        Map<String, String> headers;
        if ((headers = super.NetworkDispatcher$1()) == null) {
            headers = new HashMap<String, String>();
        }
        com.netflix.android.a.BuildConfig.addRoutingHeader(this.context, headers);
        return headers;
    }
}
