/*
 * Parses an access-check JSON response and derives three results from it: the token at
 * data.ngpCheckAccess.limits.ngpToken, an AccessDeniedError when an action string is present, and
 * an NgpAccessLimitedError when limits carry a reason. Each step checks every level of that path
 * for null, so a response missing any level leaves the matching getters returning null. The
 * PlatformClientContext passed in goes to both error objects, together with the localized strings
 * found at the same level as the value that triggered the error.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;

public final class GamingAccessResponse {
    private AccessDeniedError accessDeniedError;
    private NgpAccessLimitedError limitsExceededError;
    private NgpCheckAccess ngpCheckAccess;
    private String ngpToken;
    private final PlatformClientContext platformContext;

    public GamingAccessResponse(String response, PlatformClientContext platformContext2) {
        this.platformContext = platformContext2;
        // Gson returns null for empty input, which the next check handles. Malformed JSON throws
        // JsonSyntaxException, which propagates out of this constructor.
        RootResponse rootResponse = GsonUtils.getGson().fromJson(response, RootResponse.class);
        if (!(rootResponse == null || rootResponse.data == null || rootResponse.data.ngpCheckAccess == null)) {
            this.ngpCheckAccess = rootResponse.data.ngpCheckAccess;
        }
        if (this.ngpCheckAccess != null) {
            if (this.ngpCheckAccess.limits != null) {
                this.ngpToken = this.ngpCheckAccess.limits.ngpToken;
            }
            if (this.ngpCheckAccess.ngpAccessDeniedErrorAction != null) {
                // Uses the localized strings at the ngpCheckAccess level. The limits error below
                // uses the ones nested inside limits.
                this.accessDeniedError = new AccessDeniedError(this.platformContext, this.ngpCheckAccess.ngpAccessDeniedErrorAction, this.ngpCheckAccess.localizedStrings);
            }
            if (!(this.ngpCheckAccess.limits == null || this.ngpCheckAccess.limits.NGPLimitsExceededError == null)) {
                this.limitsExceededError = new NgpAccessLimitedError(this.platformContext, this.ngpCheckAccess.limits.NGPLimitsExceededError, this.ngpCheckAccess.limits.localizedStrings);
            }
        }
    }

    public final AccessDeniedError getAccessDeniedError() {
        return this.accessDeniedError;
    }

    public final String getNgpToken() {
        return this.ngpToken;
    }

    public final NgpAccessLimitedError getLimitsExceededError() {
        return this.limitsExceededError;
    }

    @Override
    public final String toString() {
        String str;
        try {
            // Serializes only the parsed ngpCheckAccess, not the derived token or errors. If
            // serialization throws, the text after the prefix is null.
            str = GsonUtils.getGson().toJson(this.ngpCheckAccess);
        } catch (Exception e) {
            str = null;
        }
        return "GamingAccessResponse=" + str;
    }

    public static class NgpCheckAccess {
        @SerializedName("action")
        public String ngpAccessDeniedErrorAction;
        @SerializedName("limits")
        public Limits limits;
        /**
         * Package-private, unlike the other fields; Gson still fills it through reflection.
         */
        @SerializedName("localizedString")
        LocalizedStrings localizedStrings;
    }

    public static class Limits {
        /**
         * Maps the JSON key reason to this field. A non-null value is what triggers construction
         * of the limits error.
         */
        @SerializedName("reason")
        public String NGPLimitsExceededError;
        @SerializedName("ngpToken")
        public String ngpToken;
        @SerializedName("localizedString")
        LocalizedStrings localizedStrings;
    }

    public static class Data {
        @SerializedName("ngpCheckAccess")
        public NgpCheckAccess ngpCheckAccess;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }
}
