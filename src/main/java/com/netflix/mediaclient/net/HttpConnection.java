/*
 * Wraps an HttpURLConnection as a TransportConnection that streams its request body in 1024-byte
 * chunks. The caller writes any body through getOutputStream, then reads through getInputStream,
 * whose stream waits until the first read to open the response. A status of 400 or more becomes a
 * ServerError carrying the status, body and headers, wrapped in a WrappedVolleyIOException so it
 * fits read's IOException signature; other IOExceptions are kept as they are. The raw response
 * stream lives in a field shared by every wrapper this instance returns.
 */
package com.netflix.mediaclient.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.netflix.mediaclient.a.c.TransportConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class HttpConnection implements TransportConnection {
    private final String url;
    private final Object body;
    private java.net.HttpURLConnection connection;
    /**
     * Null until some wrapper's first read opens it; later wrappers find it set and read from it
     * without opening again.
     */
    private InputStream inputStream;

    public HttpConnection(String url, Map<String, String> headers, Object postObject) throws IOException {
        this.url = url;
        this.body = postObject;
        // openConnection does not contact the server; the request goes out when the output or
        // input stream is first asked for.
        this.connection = (java.net.HttpURLConnection)new URL(url).openConnection();
        // Chunked mode sends the body without knowing its length in advance, and it has to be set
        // before the connection connects, which is why it is done here.
        this.connection.setChunkedStreamingMode(1024);
        this.connection.setDoOutput(true);
        // A null map adds no headers; each entry becomes one request property, again before
        // anything has connected.
        if (headers != null) {
            Iterator iterator = headers.entrySet().iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                this.connection.addRequestProperty((String)((java.util.Map.Entry)entry).getKey(), (String)((java.util.Map.Entry)entry).getValue());
            }
        }

    }

    @Override
    public final InputStream getInputStream() {
        final HttpConnection httpConnection = this;
        return new InputStream() {
            // The failure from this wrapper's first open attempt; once it is set, every read
            // rethrows it and no new attempt is made.
            private IOException error;

            // Opens the response stream on first use; HTTP error codes are turned into a ServerError.
            private void throwStoredError() throws IOException {
                if (httpConnection.inputStream == null && this.error == null) {
                    try {
                        httpConnection.inputStream = httpConnection.connection.getInputStream();
                        httpConnection.connection.getResponseCode();
                    } catch (IOException e) {
                        httpConnection.connection.getResponseCode();
                        // If getResponseCode itself throws here, for example when no response
                        // arrived, that exception leaves the method with error still null, so the
                        // next read tries to open again.
                        if (httpConnection.connection.getResponseCode() >= 400) {
                            int responseCode = httpConnection.connection.getResponseCode();
                            Map responseHeaders = new TreeMap();
                            NetworkResponse networkResponse;
                            // The body is read from the error stream, or from the response stream
                            // when that opened but reading the status afterwards threw; with neither
                            // there is no body.
                            InputStream stream = httpConnection.inputStream != null ? httpConnection.inputStream : httpConnection.connection.getErrorStream();
                            if (stream == null) {
                                networkResponse = new NetworkResponse(responseCode, null, responseHeaders, false);
                            } else {
                                // The whole body is copied into memory, 1024 bytes per read, until
                                // read returns -1.
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int read;

                                while((read = stream.read(buffer, 0, 1024)) != -1) {
                                    byteArrayOutputStream.write(buffer, 0, read);
                                }

                                byteArrayOutputStream.flush();
                                Iterator headerIterator = httpConnection.connection.getHeaderFields().entrySet().iterator();

                                while(headerIterator.hasNext()) {
                                    Object entry = headerIterator.next();
                                    // The status line is listed under a null key, which the TreeMap can't hold.
                                    if (((java.util.Map.Entry)entry).getKey() == null) {
                                        continue;
                                    }
                                    Iterator valueIterator = ((List)((java.util.Map.Entry)entry).getValue()).iterator();

                                    while(valueIterator.hasNext()) {
                                        Object value = valueIterator.next();
                                        // Each value of a repeated header overwrites the one
                                        // before it, so only the last value for each name is kept.
                                        responseHeaders.put(((java.util.Map.Entry)entry).getKey(), value);
                                    }
                                }

                                // The final false marks the response as not a not-modified reply.
                                networkResponse = new NetworkResponse(responseCode, byteArrayOutputStream.toByteArray(), responseHeaders, false);
                            }

                            this.error = new WrappedVolleyIOException(new ServerError(networkResponse));
                        } else {
                            // A status below 400 keeps the original IOException as the stored
                            // error.
                            this.error = e;
                        }
                    }
                }

                if (this.error != null) {
                    throw this.error;
                }
            }

            public final int read() throws IOException {
                this.throwStoredError();
                return httpConnection.inputStream.read();
            }

            public final int read(byte[] buffer, int offset, int count) throws IOException {
                this.throwStoredError();
                return httpConnection.inputStream.read(buffer, offset, count);
            }
        };
    }

    @Override
    public final void disconnect() {
        this.connection.disconnect();
    }

    @Override
    public final Map<String, List<String>> getHeaders() {
        // Returns the platform's header map unchanged, including the null-keyed status line that
        // the error path skips.
        return this.connection.getHeaderFields();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        // Must be used before the first read, because HttpURLConnection refuses to give an output
        // stream once the response has been read.
        return this.connection.getOutputStream();
    }
}
