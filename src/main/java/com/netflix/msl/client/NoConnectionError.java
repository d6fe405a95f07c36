package com.netflix.msl.client;

import android.content.Intent;

import com.netflix.mediaclient.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class NoConnectionError {
    public String Cache$Entry;
    public String Cache;

    // Test environment endpoints.
    public static class Cache {
        /**
         * The argument is inserted without URL encoding, and a null argument becomes the text
         * null.
         */
        public URL AuthFailureError(String trackId) {
            return NoConnectionError.CacheDispatcher("http://appboot.test.streaming.example/appboot/%s", trackId);
        }

        public URL Cache(String nccpPath) {
            // The path is appended straight after the host, so it needs a leading slash. Passing
            // "/x" adds the path /x, while "x" joins onto the host name and changes the host.
            return NoConnectionError.CacheDispatcher("http://api.test.streaming.example/nccp/controller%s", nccpPath);
        }

        public URL CacheDispatcher(String apiUrl) {
            return NoConnectionError.CacheDispatcher("http://api.test.streaming.example%s", apiUrl);
        }
    }

    // Staging environment endpoints.
    public static class BuildConfig {
        public URL AuthFailureError(String trackId) {
            return NoConnectionError.CacheDispatcher("http://appboot-staging.streaming.example/appboot/%s", trackId);
        }

        public URL BuildConfig(String apiUrl) {
            return NoConnectionError.CacheDispatcher("http://api-staging.streaming.example%s", apiUrl);
        }

        public URL CacheDispatcher(String nrdpNccpUrl) {
            return NoConnectionError.CacheDispatcher("http://us.noss.staging-prod.streaming.example/nccp/controller%s", nrdpNccpUrl);
        }
    }

    // Production environment endpoints.
    public static class CacheDispatcher {
        public URL Cache(String apiUrl) {
            return NoConnectionError.CacheDispatcher("http://api.streaming.example%s", apiUrl);
        }

        public URL Cache$Entry(String trackId) {
            return NoConnectionError.CacheDispatcher("http://appboot.streaming.example/appboot/%s", trackId);
        }

        public URL CacheDispatcher(String nrdpNccpUrl) {
            return NoConnectionError.CacheDispatcher("http://nrdp.nccp.streaming.example/nccp/controller%s", nrdpNccpUrl);
        }
    }

    public NoConnectionError() {}

    private NoConnectionError(String source, String uuid) {
        this.Cache$Entry = source;
        this.Cache = uuid;
    }

    /**
     * Returns null for a null intent, when StringUtils.isBlank accepts the uuid, or when source
     * is anything but samurai in any letter case. The source is kept as received, with its
     * original case.
     */
    public static NoConnectionError BuildConfig(Intent intent) {
        if (intent == null) {
            return null;
        }
        String source = intent.getStringExtra("source");
        String uuid = intent.getStringExtra("sharedUuid");
        if (StringUtils.isBlank(uuid) || !"samurai".equalsIgnoreCase(source)) {
            return null;
        }
        return new NoConnectionError(source, uuid);
    }

    public static URL CacheDispatcher(String template, String... args) {
        // Casting to Object[] spreads the strings as separate format arguments instead of passing
        // one array. Surplus arguments are ignored, and too few throw a formatting exception.
        String url = String.format(template, (Object[]) args);
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            // Wrapped in an unchecked exception so the endpoint helpers need no throws clause. A
            // bad template fails at call time.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String toString() {
        return "DeepLinkSharedContext{uuid='" + this.Cache + '\'' + ", source='" + this.Cache$Entry + '\'' + '}';
    }
}
