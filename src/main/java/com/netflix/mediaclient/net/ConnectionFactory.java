/*
 * Declares how network objects are created: a Volley request queue, a TransportConnection for a
 * URL with headers and an optional body, or a plain HttpURLConnection for a URL.
 */
package com.netflix.mediaclient.net;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.netflix.mediaclient.a.c.TransportConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public interface ConnectionFactory {
    RequestQueue createRequestQueue(com.android.volley.Cache cache, Network network, int threadPoolSize, String cacheSubDir);

    TransportConnection openConnection(String url, Map<String, String> headers, Object postBody) throws IOException;

    HttpURLConnection openConnection(URL url) throws IOException;
}
