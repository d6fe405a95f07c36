package com.netflix.mediaclient.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.ServerError;
import com.netflix.mediaclient.a.c.AuthFailureError;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The transport against a server on the loopback address whose replies are made here. */
public class TransportTest {
    private HttpServer server;
    private final Map<String, String> seen = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/msl", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("header", exchange.getRequestHeaders().getFirst("X-Netflix.appVer"));
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "msl-reply".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Netflix.execution-time", "12");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/fail", exchange -> {
            byte[] reply = "denied".getBytes(StandardCharsets.UTF_8);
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

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        int read;
        while ((read = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Test
    public void postsBodyWithHeadersAndReadsReplyAndItsHeaders() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Netflix.appVer", "8.3.7");
        AuthFailureError connection = new DefaultConnectionFactory(null).openConnection(url("/msl"), headers, null);
        OutputStream body = connection.CacheDispatcher();
        body.write("msl-request".getBytes(StandardCharsets.UTF_8));
        body.close();

        assertArrayEquals("msl-reply".getBytes(StandardCharsets.UTF_8), readAll(connection.AuthFailureError()));
        assertEquals("POST", seen.get("method"));
        assertEquals("8.3.7", seen.get("header"));
        assertEquals("msl-request", seen.get("body"));
        assertEquals("12", connection.Cache$Entry().get("X-netflix.execution-time").get(0));
        connection.BuildConfig();
    }

    @Test
    public void errorStatusBecomesServerErrorWithCodeAndBody() throws Exception {
        AuthFailureError connection = new DefaultConnectionFactory(null).openConnection(url("/fail"), null, null);
        connection.CacheDispatcher().close();
        InputStream in = connection.AuthFailureError();
        try {
            in.read();
            fail("a 403 reads as an error");
        } catch (WrappedVolleyIOException e) {
            assertTrue(e.getCause() instanceof ServerError);
            assertEquals(403, ((ServerError) e.getCause()).networkResponse.statusCode);
        }
    }
}
