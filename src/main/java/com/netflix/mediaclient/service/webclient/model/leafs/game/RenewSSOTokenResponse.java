/*
 * Gson model of the renew-SSO-token reply, read as data.renewSSOToken holding an ssoToken and a
 * reason, either of which may be absent. The constructor parses the whole string at once.
 * Malformed JSON throws JsonSyntaxException, and any missing node leaves its field null.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class RenewSSOTokenResponse {
    public RootResponse response;

    public RenewSSOTokenResponse(String response2) throws JsonSyntaxException {
        this.response = GsonUtils.getGson().fromJson(response2, RootResponse.class);
    }

    public static class RenewSSOToken {
        @SerializedName("ssoToken")
        public String ssoToken;
        @SerializedName("reason")
        public String reason;
    }

    public static class Data {
        @SerializedName("renewSSOToken")
        public RenewSSOToken renewSSOToken;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }
}
