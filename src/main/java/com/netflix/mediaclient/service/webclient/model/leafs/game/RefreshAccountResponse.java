/*
 * Parses an account refresh response with Gson. Unlike the other responses here, account, reason
 * and __typename sit directly under data rather than inside a named child object. Null or empty
 * input leaves response null.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class RefreshAccountResponse {
    public RootResponse response;

    public RefreshAccountResponse(String response2) throws JsonSyntaxException {
        this.response = GsonUtils.getGson().fromJson(response2, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("account")
        public Account account;
        @SerializedName("reason")
        public String reason;
        @SerializedName("__typename")
        public String typename;
    }
}
