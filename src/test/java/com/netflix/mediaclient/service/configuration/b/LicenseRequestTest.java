package com.netflix.mediaclient.service.configuration.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Widevine license request against a license server on the loopback address, replies made here. */
@RunWith(RobolectricTestRunner.class)
public class LicenseRequestTest {
    @Test
    public void postsSignedRequestAndHandsOnReplyOrAuthFailure() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/license", exchange -> {
            seen.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "license".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/denied", exchange -> {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        });
        server.start();
        List<Object> heard = new ArrayList<>();
        NoConnectionError listener = new NoConnectionError() {
            @Override
            public void onResponse(byte[] data) {
                heard.add(data);
            }

            @Override
            public void onAuthFailure() {
                heard.add("auth failure");
            }
        };
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            byte[] data = new WidevineLicenseRequest(entry(base + "/license"), listener).request();
            assertArrayEquals("license".getBytes(StandardCharsets.UTF_8), data);
            assertEquals(List.of("Widevine CDM v1.0", "payload=1&signedRequest=sig"), seen);
            assertArrayEquals(data, (byte[]) heard.get(0));

            assertEquals(null, new WidevineLicenseRequest(entry(base + "/denied"), listener).request());
            assertEquals("auth failure", heard.get(1));
        } finally {
            server.stop(0);
        }
    }

    private static MediaDrmWrapper.Entry entry(String url) {
        return new MediaDrmWrapper.Entry() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getLicenseRequest() {
                return "payload=1";
            }

            @Override
            public byte[] getSignature() {
                return "sig".getBytes(StandardCharsets.UTF_8);
            }
        };
    }
}
