package com.netflix.mediaclient.service.configuration.c;

import com.google.gson.JsonObject;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.mediaclient.util.GsonUtils;

import java.util.List;

public final class ConfigParser
{
    public static final String NGP_CONFIG_KEY;
    
    static {
        // Gives the JSON array text ["ngpConfig"], used as a request key.
        NGP_CONFIG_KEY = String.format("[\"%s\"]", "ngpConfig");
    }
    
    public static com.netflix.mediaclient.d.DrmFactory parse(final String s) throws ParsingException {
        final com.netflix.mediaclient.d.DrmFactory config = new com.netflix.mediaclient.d.DrmFactory();
        final JsonObject json = com.netflix.mediaclient.service.webclient.volley.JsonReplyParser.parseObject(s);
        // A response judged empty fails parsing instead of giving an empty config.
        if (GsonUtils.isEmpty(json)) {
            throw new ParsingException("Empty response for configuration request: ".concat(String.valueOf(s)));
        }
        // A missing ngpConfig member leaves that field unset without failing.
        if (json.has("ngpConfig")) {
            config.ngpConfig = GsonUtils.getMember(json, "ngpConfig", NgpConfigData.class);
        }
        return config;
    }
    
    public static List<String> addKey(final List<String> list) {
        // Adds the key at most once, changing the list in place, so the list must be mutable.
        if (!list.contains(ConfigParser.NGP_CONFIG_KEY)) {
            list.add(ConfigParser.NGP_CONFIG_KEY);
        }
        return list;
    }
}
