package com.netflix.mediaclient.a.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * One open HTTP connection of the transport: its request body stream, its response stream, its
 * response headers, and disconnect. ConnectionFactory opens it; net.HttpConnection implements it.
 */
public interface TransportConnection {
    InputStream getInputStream();

    void disconnect();

    Map<String, List<String>> getHeaders();

    OutputStream getOutputStream() throws IOException;
}
