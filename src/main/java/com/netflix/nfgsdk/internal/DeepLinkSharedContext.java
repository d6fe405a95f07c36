/*
 * Extracts a source tag and shared UUID from an incoming Intent's extras and wraps them in an
 * immutable value, but only when the UUID passes the blank check and the source matches the
 * accepted tag; otherwise callers get null.
 */
package com.netflix.nfgsdk.internal;

import android.content.Intent;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.StringUtils;

/**
 * Deep Link Shared Context holds the source and shared uuid passed by another app through an intent.
 */
public final class DeepLinkSharedContext {
    public final String source;
    public final String uuid;

    /**
     * Private, so every instance comes from fromIntent and has already passed its checks.
     */
    private DeepLinkSharedContext(String source, String uuid) {
        this.source = source;
        this.uuid = uuid;
    }

    @Override
    public final String toString() {
        return "DeepLinkSharedContext{" +
                "uuid='" + uuid + '\'' +
                ", source='" + source + '\'' +
                '}';
    }

    /**
     * Yields null for a null intent, a uuid rejected by the blank check, or a mismatched or
     * missing source; the uuid check runs first, so an intent without the uuid logs "not found"
     * regardless of source.
     */
    public static DeepLinkSharedContext fromIntent(Intent intent) {
        if (null == intent) return null;

        String msgTag = "DeepLinkSharedContext";

        Log.verbose(msgTag, "Checking for deep link from other app", intent);

        String source = intent.getStringExtra("source");
        String uuid = intent.getStringExtra("sharedUuid");

        if (StringUtils.isBlank(uuid)) {
            Log.debug(msgTag, "Deep link not found.");
            return null;
        }

        // Only deep links coming from the streaming app are accepted
        if (!"samurai".equalsIgnoreCase(source)) {
            Log.debug(msgTag, "Source is not streaming app, but %s", source);
            return null;
        }

        DeepLinkSharedContext sharedContext = new DeepLinkSharedContext(source, uuid);

        Log.debug(msgTag, "Deep link found: %s", sharedContext);

        return sharedContext;
    }
}
