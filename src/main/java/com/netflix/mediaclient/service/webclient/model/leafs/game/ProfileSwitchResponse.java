/*
 * Parses a profile-switch response with Gson into response.data.ngpProfileSwitch, whose id,
 * loggingId, reason and __typename fields each map to the JSON key of the same name. Keys absent
 * from the JSON leave the matching fields null, and malformed JSON throws JsonSyntaxException.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;

public final class ProfileSwitchResponse {
    public RootResponse response;

    public ProfileSwitchResponse(String response2) throws JsonSyntaxException {
        this.response = GsonUtils.getGson().fromJson(response2, RootResponse.class);
    }

    public static class NGPProfile {
        @SerializedName("id")
        public String id;
        @SerializedName("loggingId")
        public String loggingId;
        @SerializedName("reason")
        public String reason;
        @SerializedName("__typename")
        public String typename;
    }

    public static class Data {
        @SerializedName("ngpProfileSwitch")
        public NGPProfile ngpProfileSwitch;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }
}
