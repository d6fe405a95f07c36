package com.netflix.mediaclient.service.webclient.volley;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads a reply as a JSON object.
 */
public final class JsonReplyParser {
    private JsonReplyParser() {
    }

    // The reply as an object; a reply that is no JSON object throws.
    public static JsonObject parseObject(String reply) throws ParsingException {
        JsonElement element;
        try {
            element = JsonParser.parseString(reply);
        } catch (RuntimeException e) {
            throw new ParsingException("Reply is not JSON: " + reply);
        }
        if (!element.isJsonObject()) {
            throw new ParsingException("Reply is not a JSON object: " + reply);
        }
        return element.getAsJsonObject();
    }
}
