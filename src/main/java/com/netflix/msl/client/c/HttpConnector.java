package com.netflix.msl.client.c;

import com.android.volley.Request;
import com.netflix.msl.io.MslUrl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens one connection per openConnection() call and keeps every one of them. The list serves
 * disconnectAll, and the map lets response headers be found by stream hash code.
 */
public final class HttpConnector implements MslUrl {

    private final List<com.netflix.mediaclient.a.c.TransportConnection> responses =
        new ArrayList<com.netflix.mediaclient.a.c.TransportConnection>();

    // Keyed by the hash code of the buffered response stream.
    private final Map<Integer, com.netflix.mediaclient.a.c.TransportConnection> responsesById =
        new HashMap<Integer, com.netflix.mediaclient.a.c.TransportConnection>();

    private final com.netflix.mediaclient.net.ConnectionFactory config;

    private final URL url;
    private final Map<String, String> headers;
    private final Request.Priority priority;
    private final Object tag;

    private final List<Object> annotations;

    private final com.netflix.msl.client.c.ResponseHeaderHandler listener;

    public HttpConnector(final com.netflix.mediaclient.net.ConnectionFactory config,
        final com.netflix.msl.client.c.ResponseHeaderHandler listener,
        final URL url, final List<Object> annotations)
        {
        // Delegates with null headers, so the connection also gets NORMAL priority and a null tag.
        this(config, listener, url, null, annotations);
    }

    public HttpConnector(final com.netflix.mediaclient.net.ConnectionFactory config,
        final com.netflix.msl.client.c.ResponseHeaderHandler listener,
        final URL url,
        final Map<String, String> headers,
        final Request.Priority priority,
        final Object tag,
        final List<Object> annotations)
    {
        // openConnection() calls url.toString() on every connection, so a null URL is rejected
        // up front.
        if (url == null)
            throw new IllegalArgumentException("URL is null!");

        this.config = config;

        this.url = url;
        this.headers = headers;
        this.priority = priority;
        this.tag = tag;

        this.annotations = annotations;

        this.listener = listener;
    }

    public HttpConnector(final com.netflix.mediaclient.net.ConnectionFactory config,
        final com.netflix.msl.client.c.ResponseHeaderHandler listener,
        final URL url,
        final Map<String, String> headers,
        final List<Object> annotations)
    {
        this(config, listener, url, headers, Request.Priority.NORMAL, null, annotations);
    }

    @Override
    public final MslUrl.Connection openConnection() throws IOException {
        final com.netflix.mediaclient.a.c.TransportConnection connection =
            this.config.openConnection(this.url.toString(), this.headers, this.tag);

        // Shares this lock with disconnectAll, so a connection added concurrently cannot disturb
        // its iteration.
        synchronized (this.responses) {
            this.responses.add(connection);
        }

        return new MslUrl.Connection() {

            InputStream stream = null;

            @Override
            public OutputStream getOutputStream() throws IOException {
                return connection.getOutputStream();
            }

            @Override
            public InputStream getInputStream() throws IOException {
                // The stream is wrapped once and the same instance is returned afterwards, so its
                // hash code stays a stable key.
                if (this.stream == null) {
                    this.stream = new BufferedInputStream(connection.getInputStream());

                    // The connection is only registered here, so getResponseHeaders cannot find it
                    // until getInputStream() has been called at least once.
                    synchronized (HttpConnector.this.responsesById) {
                        HttpConnector.this.responsesById.put(this.stream.hashCode(), connection);
                    }
                }

                return this.stream;
            }
        };
    }

    @Override
    public final void setTimeout(final int id) {
    }

    /**
     * The argument is used as the key into responsesById, meaning the stream hash code registered
     * in getInputStream().
     */
    public final Map<String, List<String>> getResponseHeaders(final int responseCode) {
        final com.netflix.mediaclient.a.c.TransportConnection connection;
        synchronized (this.responsesById) {
            connection = this.responsesById.get(responseCode);
        }

        // An unknown key yields a new empty map rather than null, and the listener is not
        // notified.
        if (connection == null) {
            return new HashMap<String, List<String>>();
        }

        final Map<String, List<String>> headers = connection.getHeaders();

        // The listener is optional. When present, it sees the headers before the caller does.
        if (this.listener != null)
            this.listener.handleHeaders(headers);

        return headers;
    }

    /**
     * The list is never cleared, so this reaches every connection ever opened, and calling it
     * again repeats disconnect on all of them.
     */
    public final void disconnectAll() {
        synchronized (this.responses) {
            for (final com.netflix.mediaclient.a.c.TransportConnection response : this.responses)
                response.disconnect();
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder()
            .append("MslUrlHttpURLConnectionImpl")
            .append("{mUrl=").append(this.url)
            .append(", mTag=").append(this.tag)
            .append(", mAnnotations=").append(this.annotations)
            .append('}')
            .toString();
    }

}
