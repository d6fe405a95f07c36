/*
 * Drives KeyedMslClient end to end against a JDK HttpServer on a loopback port: proxies for
 * MslClientAgent and MslClientCallback supply the context, ESN strings and key request data, the
 * client sends ping with an extra header, and the server records what arrived and answers pong
 * with a Reply header. The test then checks the body and header the server saw, the decoded reply
 * payload and headers, and the tokens the exchange left in the client's store. The server is
 * stopped in finally whether or not a check fails.
 */
package com.netflix.msl.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.netflix.mediaclient.net.DefaultConnectionFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MslClientTest {
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(MslClientTest.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Test
    public void sendsARequestThroughTheControlAndReadsTheReplyWithItsHeadersAndTokens() throws Exception {
        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free port, read back from getAddress; a backlog of 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps the raw request body and the first X-Extra value, then sends the reply
        // length with the headers before writing the body and closing the exchange.
        server.createContext("/msl", exchange -> {
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            seen.put("header", exchange.getRequestHeaders().getFirst("X-Extra"));
            byte[] reply = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Reply", "1");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // The agent's ESN and context; no ESN migration asked for.
            MslClientAgent agent = proxy(MslClientAgent.class, (p, m, a) -> m.getName().equals("getContext") && m.getParameterCount() == 0
                    ? RuntimeEnvironment.getApplication() : m.getReturnType() == String.class ? "ESN-1" : m.getReturnType() == boolean.class ? false : null);
            // The device's key request data, as the MSL session past its hidden lookup gives it.
            com.netflix.msl.b.DrmKeyRequestData keyData = new com.netflix.msl.b.DrmKeyRequestData() {
                @Override
                public byte[] getKeyRequest() {
                    return new byte[]{1};
                }
            };
            // Only getKeyRequestData is answered; the agent proxy above answers the no-argument
            // getContext with the application, any String method with ESN-1 and any boolean method
            // with false.
            MslClientCallback callback = proxy(MslClientCallback.class, (p, m, a) -> m.getName().equals("getKeyRequestData") ? keyData : null);
            // Connections go through DefaultConnectionFactory to the local server over plain HTTP.
            MslApi client = new KeyedMslClient(agent, callback, new DefaultConnectionFactory(RuntimeEnvironment.getApplication()));

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/msl";
            // The header map is copied into a HashMap, making it mutable, and U1 names the
            // message's user, whose token is checked at the end.
            com.netflix.mediaclient.util.MslResponse reply = client.send(url, "ping".getBytes(StandardCharsets.UTF_8),
                    new HashMap<>(Collections.singletonMap("X-Extra", "1")), "text/plain", null, null, null, new ArrayList<Object>(), false, false, "U1");

            assertEquals("ping", seen.get("body"));
            assertEquals("1", seen.get("header"));
            // toPayload decodes the raw reply body into the payload whose data is the server's
            // pong.
            assertEquals("pong", new String(client.toPayload(reply.body).getData(), StandardCharsets.UTF_8));
            // Reply headers map each name to a list of values.
            assertEquals(List.of("1"), reply.headers.get("Reply"));
            // The exchange leaves a master token and the message's user's user id token in the store.
            assertNotNull(client.getMasterTokenSerialNumber());
            assertEquals("U1", client.getUserIdToken("U1").userId);
        } finally {
            // stop(0) closes the server without waiting for exchanges to finish.
            server.stop(0);
        }
    }
}
