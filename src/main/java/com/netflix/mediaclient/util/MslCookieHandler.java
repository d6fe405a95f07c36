package com.netflix.mediaclient.util;

import java.net.CookieHandler;
import java.util.List;
import java.util.Map;

/**
 * The msl client's reply-header handler: the cookies a reply sets go into the default cookie
 * handler under the agent's web API address, where the session cookies are read (util.e.ApiCookies).
 */
public final class MslCookieHandler implements com.netflix.msl.client.c.ResponseHeaderHandler {
    private final com.netflix.msl.client.MslClientAgent agent;

    public MslCookieHandler(com.netflix.msl.client.MslClientAgent agent) {
        this.agent = agent;
    }

    @Override
    public void handleHeaders(Map<String, List<String>> map) {
        CookieHandler handler = CookieHandler.getDefault();
        if (handler == null || map == null || agent.getApiPathProvider() == null) {
            return;
        }
        try {
            handler.put(agent.getApiPathProvider().getBaseUrl().toURI(), map);
        } catch (Exception e) {
            com.netflix.mediaclient.Log.error("nf_msl", e, "reply cookies not kept");
        }
    }
}
