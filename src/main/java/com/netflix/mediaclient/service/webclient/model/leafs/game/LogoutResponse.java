/*
 * Parses a logout response JSON with Gson into response.data.ngpLogout, which holds a message and
 * a reason. Null or empty input leaves response null, and malformed JSON throws
 * JsonSyntaxException.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class LogoutResponse {
    public RootResponse response;

    public LogoutResponse(String response2) throws JsonSyntaxException {
        this.response = GsonUtils.getGson().fromJson(response2, RootResponse.class);
    }

    public static class NGPLogout {
        @SerializedName("message")
        public String message;
        @SerializedName("reason")
        public String reason;
    }

    public static class Data {
        @SerializedName("ngpLogout")
        public NGPLogout ngpLogout;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }
}
