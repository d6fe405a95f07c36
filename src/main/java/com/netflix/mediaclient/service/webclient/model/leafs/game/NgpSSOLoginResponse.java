/*
 * Parses an SSO login response with Gson into response.data.ngpSSOLogin, which carries an Account,
 * a cause, localized strings and a __typename value. A null input is rejected with
 * IllegalArgumentException before Gson runs. An empty string gets past that check and leaves
 * response null.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class NgpSSOLoginResponse {
    public RootResponse response;

    public NgpSSOLoginResponse(String response2) throws JsonSyntaxException {
        if (response2 == null) {
            throw new IllegalArgumentException("response is null!");
        }
        this.response = GsonUtils.getGson().fromJson(response2, RootResponse.class);
    }

    public static class NgpSsoLogin {
        @SerializedName("account")
        public Account account;
        @SerializedName("cause")
        public String cause;
        @SerializedName("localizedString")
        public LocalizedStrings localizedStrings;
        @SerializedName("__typename")
        public String typename;
    }

    public static class Data {
        @SerializedName("ngpSSOLogin")
        public NgpSsoLogin ngpSSOLogin;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }
}
