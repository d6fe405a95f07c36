/*
 * Parses a login response JSON with Gson into nested objects reached as response.data.ngpLogin,
 * which carries an Account, a cause string and a __typename value. Malformed input throws
 * JsonSyntaxException from the constructor. toString serializes the instance back to JSON after a
 * fixed prefix.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class LoginResponse {
    private static final String TAG = "LoginResponse";
    public RootResponse response;

    public LoginResponse(String response2) throws JsonSyntaxException {
        this.response = GsonUtils.getGson().fromJson(response2, RootResponse.class);
    }

    @Override
    public final String toString() {
        return "LoginResponse=" + GsonUtils.getGson().toJson(this);
    }

    public static class NgpLogin {
        @SerializedName("account")
        public Account account;
        @SerializedName("cause")
        public String cause;
        /**
         * The JSON key starts with underscores, so the annotation is needed to bind it to this
         * field.
         */
        @SerializedName("__typename")
        public String typename;
    }

    public static class Data {
        @SerializedName("ngpLogin")
        public NgpLogin ngpLogin;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }
}
