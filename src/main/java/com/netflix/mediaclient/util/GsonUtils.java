package com.netflix.mediaclient.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shared Gson and helpers for reading JSON objects with it.
 */
public final class GsonUtils {
    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return gson;
    }

    // True for null, JSON null or an object without members.
    public static boolean isEmpty(JsonObject json) {
        return json == null || json.isJsonNull() || json.entrySet().isEmpty();
    }

    // The member read as the given type; null when the member is missing.
    public static <T> T getMember(JsonObject json, String member, Class<T> type) {
        JsonElement element = json.get(member);
        return element == null ? null : gson.fromJson(element, type);
    }
}
