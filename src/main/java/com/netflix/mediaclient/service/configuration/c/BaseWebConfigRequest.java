package com.netflix.mediaclient.service.configuration.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

abstract class BaseWebConfigRequest<T> extends com.netflix.mediaclient.service.webclient.volley.Cache$Entry<T> {
    BaseWebConfigRequest(final Context context) {
        super(context);
    }

    @Override
    public final void Cache$Entry(final com.netflix.mediaclient.service.webclient.ApiPathProvider client) {
        this.CacheDispatcher_5 = client;
        this.DefaultRetryPolicy(this.CacheDispatcher_5.getEndpoint(null));
    }

    public final Map<String, String> NetworkDispatcher$1() throws com.android.volley.AuthFailureError {
        Map<String, String> headers;
        if ((headers = super.NetworkDispatcher$1()) == null) {
            headers = new HashMap<String, String>();
        }
        com.netflix.android.a.BuildConfig.addRoutingHeader(this.Cache$Entry, headers);
        return headers;
    }
}
