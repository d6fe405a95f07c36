/*
 * Holds configuration flags, a forced device category and two lists read from a JSON string with
 * Gson, each field tied to its JSON key by SerializedName. parse always returns an instance and
 * never null: blank input, any exception thrown while parsing, or a null result from Gson all lead
 * to an instance built from an empty JSON object, so every flag is false, the string is null and
 * both lists are empty.
 */
package com.netflix.mediaclient.service.webclient.model.leafs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.GsonUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NgpConfigData {
    private static final String TAG = "NgpConfigData";
    @SerializedName("consolidated_logging_specification")
    public List<ConsolidatedLoggingSessionSpecification> consolidatedLoggingSpecification = new ArrayList();
    @SerializedName("disableDeviceId")
    public boolean disableDeviceId;
    @SerializedName("disableSharedLogout")
    public boolean disableSharedLogout;
    @SerializedName("disableSso")
    public boolean disableSso;
    @SerializedName("forcedDeviceCategory")
    public String forcedDeviceCategory;
    @SerializedName("isBlacklisted")
    public boolean isBlacklisted;
    @SerializedName("enableWidevineL1")
    public boolean isWidevineL1Enabled;
    @SerializedName("revokedPkgs")
    public List<String> revokedPkgList = new ArrayList();

    public static NgpConfigData parse(String ngpConfigData) {
        NgpConfigData parsedNgpConfigData;
        Gson gson = GsonUtils.getGson();
        if (StringUtils.isBlank(ngpConfigData)) {
            parsedNgpConfigData = null;
        } else {
            try {
                parsedNgpConfigData = gson.fromJson(ngpConfigData, NgpConfigData.class);
            } catch (Exception e) {
                parsedNgpConfigData = null;
            }
        }
        // Gson also returns null for input that is only the JSON literal null, which ends up here
        // as well.
        if (parsedNgpConfigData == null) {
            // Fall back to an instance with default values
            return gson.fromJson(new JsonObject(), NgpConfigData.class);
        }
        return parsedNgpConfigData;
    }
}
