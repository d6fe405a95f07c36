/*
 * Implements ConnectionFactory using the platform defaults: request queues deliver results on the
 * main thread, transport connections are new HttpConnection objects, and plain connections come
 * straight from URL.openConnection.
 */
package com.netflix.mediaclient.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.netflix.mediaclient.a.c.TransportConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class DefaultConnectionFactory implements ConnectionFactory {
    private final Context context;

    public DefaultConnectionFactory(Context context) {
        this.context = context;
    }

    public final RequestQueue createRequestQueue(com.android.volley.Cache cache, Network network, int threadPoolSize, String cacheSubDir) {
        // ExecutorDelivery posts each parsed response and error to this main-Looper Handler, so
        // request callbacks run on the UI thread whatever thread did the network work.
        return new RequestQueue(cache, network, threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public final TransportConnection openConnection(String url, Map<String, String> headers, Object postBody) throws IOException {
        // HttpConnection opens its connection in its constructor, so a malformed URL shows up here
        // as an IOException.
        return new HttpConnection(url, headers, postBody);
    }

    public final HttpURLConnection openConnection(URL url) throws IOException {
        // The cast holds for http and https URLs; any other scheme fails it with
        // ClassCastException.
        return (HttpURLConnection)url.openConnection();
    }
}
