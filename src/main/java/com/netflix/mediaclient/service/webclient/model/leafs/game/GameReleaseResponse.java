/*
 * Parses a JSON string shaped {"data":{"ngpReleaseAccess":{"message":...}}} with Gson into nested
 * objects kept in a private field. toString serializes the whole instance back with Gson behind a
 * fixed prefix, which makes it the only way to read the parsed message from outside.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class GameReleaseResponse {
    private RootResponse response;

    public GameReleaseResponse(String response) throws JsonSyntaxException {
        this.response = GsonUtils.getGson().fromJson(response, RootResponse.class);
    }

    @Override
    public final String toString() {
        return "GameReleaseResponse=" + GsonUtils.getGson().toJson(this);
    }

    public static class ReleaseNgpAccess {
        @SerializedName("message")
        public String message;
    }

    public static class Data {
        /**
         * The JSON key ngpReleaseAccess differs from the field name, so the annotation is what
         * ties them together.
         */
        @SerializedName("ngpReleaseAccess")
        public ReleaseNgpAccess releaseNgpAccess;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }
}
