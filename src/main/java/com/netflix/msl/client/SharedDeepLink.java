package com.netflix.msl.client;

import android.content.Intent;

import com.netflix.mediaclient.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class SharedDeepLink {
    public String source;
    public String uuid;

    // Test environment endpoints.
    public static class TestEndpoints {
        /**
         * The argument is inserted without URL encoding, and a null argument becomes the text
         * null.
         */
        public URL appboot(String trackId) {
            return SharedDeepLink.formatUrl("http://appboot.test.streaming.example/appboot/%s", trackId);
        }

        public URL nccp(String nccpPath) {
            // The path is appended straight after the host, so it needs a leading slash. Passing
            // "/x" adds the path /x, while "x" joins onto the host name and changes the host.
            return SharedDeepLink.formatUrl("http://api.test.streaming.example/nccp/controller%s", nccpPath);
        }

        public URL api(String apiUrl) {
            return SharedDeepLink.formatUrl("http://api.test.streaming.example%s", apiUrl);
        }
    }

    // Staging environment endpoints.
    public static class StagingEndpoints {
        public URL appboot(String trackId) {
            return SharedDeepLink.formatUrl("http://appboot-staging.streaming.example/appboot/%s", trackId);
        }

        public URL api(String apiUrl) {
            return SharedDeepLink.formatUrl("http://api-staging.streaming.example%s", apiUrl);
        }

        public URL nccp(String nrdpNccpUrl) {
            return SharedDeepLink.formatUrl("http://us.noss.staging-prod.streaming.example/nccp/controller%s", nrdpNccpUrl);
        }
    }

    // Production environment endpoints.
    public static class ProductionEndpoints {
        public URL api(String apiUrl) {
            return SharedDeepLink.formatUrl("http://api.streaming.example%s", apiUrl);
        }

        public URL appboot(String trackId) {
            return SharedDeepLink.formatUrl("http://appboot.streaming.example/appboot/%s", trackId);
        }

        public URL nccp(String nrdpNccpUrl) {
            return SharedDeepLink.formatUrl("http://nrdp.nccp.streaming.example/nccp/controller%s", nrdpNccpUrl);
        }
    }

    public SharedDeepLink() {}

    private SharedDeepLink(String source, String uuid) {
        this.source = source;
        this.uuid = uuid;
    }

    /**
     * Returns null for a null intent, when StringUtils.isBlank accepts the uuid, or when source
     * is anything but samurai in any letter case. The source is kept as received, with its
     * original case.
     */
    public static SharedDeepLink fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String source = intent.getStringExtra("source");
        String uuid = intent.getStringExtra("sharedUuid");
        if (StringUtils.isBlank(uuid) || !"samurai".equalsIgnoreCase(source)) {
            return null;
        }
        return new SharedDeepLink(source, uuid);
    }

    public static URL formatUrl(String template, String... args) {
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
        return "DeepLinkSharedContext{uuid='" + this.uuid + '\'' + ", source='" + this.source + '\'' + '}';
    }
}
