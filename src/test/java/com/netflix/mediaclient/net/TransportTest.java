/*
 * Starts a JDK HttpServer on a free loopback port. Its /fail path answers 403 with a body and a
 * Reason header, and the test checks that the transport turns this into a ServerError holding all
 * three. The server is created before each test and stopped after it.
 */
package com.netflix.mediaclient.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.netflix.mediaclient.a.c.TransportConnection;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The transport against a server on the loopback address whose replies are made here. */
public class TransportTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fail", exchange -> {
            byte[] reply = "denied".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Reason", "rights");
            // The body length is sent with the headers, so the reply has a fixed length matching
            // the bytes written next.
            exchange.sendResponseHeaders(403, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void errorStatusBecomesServerErrorWithCodeAndBody() throws Exception {
        TransportConnection connection = new DefaultConnectionFactory(null).openConnection(url("/fail"), null, null);
        // Closes the request body with nothing written, before any response is read.
        connection.getOutputStream().close();
        InputStream in = connection.getInputStream();
        try {
            // The error must surface on the first read rather than on getInputStream. It comes as
            // a WrappedVolleyIOException whose ServerError cause keeps the status, the body bytes
            // and the headers.
            in.read();
            fail("a 403 reads as an error");
        } catch (WrappedVolleyIOException e) {
            assertTrue(e.getCause() instanceof ServerError);
            NetworkResponse response = ((ServerError) e.getCause()).networkResponse;
            assertEquals(403, response.statusCode);
            assertEquals("denied", new String(response.data, StandardCharsets.UTF_8));
            assertEquals("rights", response.headers.get("Reason"));
        }
    }
}
