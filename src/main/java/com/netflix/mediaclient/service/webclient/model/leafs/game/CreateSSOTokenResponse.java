/*
 * Parses a JSON response shaped {"data":{"createSSOToken":...}} with Gson into public nested
 * objects. A null input string is rejected with IllegalArgumentException before parsing, and
 * malformed JSON surfaces as JsonSyntaxException from the constructor.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class CreateSSOTokenResponse {
    public RootResponse response;

    public CreateSSOTokenResponse(String response2) throws JsonSyntaxException {
        if (response2 == null) {
            throw new IllegalArgumentException("response is null!");
        }
        this.response = GsonUtils.getGson().fromJson(response2, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("createSSOToken")
        public String createSSOToken;
    }
}
