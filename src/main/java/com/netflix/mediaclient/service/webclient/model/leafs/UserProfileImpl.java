/*
 * Models one user profile that can be built three ways: empty, from explicit values, or from a
 * JSONObject. toString writes the profile back as JSON using the same keys the JSONObject
 * constructor reads, including the nested avatar object, so its output can be parsed again by that
 * constructor. Only the gaming and logging IDs can be changed after construction.
 */
package com.netflix.mediaclient.service.webclient.model.leafs;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileImpl implements UserProfile {
    @SerializedName("guid")
    private String guid;
    /**
     * Has no SerializedName; the JSONObject constructor fills it from the url key inside the
     * nested avatar object.
     */
    private String avatarUrl;
    @SerializedName("isKids")
    private boolean isKids;
    /**
     * Has no SerializedName; the JSONObject constructor reads it from the isPrimary key.
     */
    private boolean isPrimary;
    @SerializedName("isPinLocked")
    private boolean isPinLocked;
    @SerializedName("name")
    private String name;
    @SerializedName("profileGamingId")
    private String profileGamingId;
    @SerializedName("profileLoggingId")
    private String profileLoggingId;
    @SerializedName("primaryLanguage")
    private String primaryLanguage;
    @SerializedName("fullHandle")
    private String fullHandle;

    /**
     * Leaves every string null and every flag false.
     */
    public UserProfileImpl() {
    }

    /**
     * fullHandle is not a parameter, so profiles built here report a null full handle.
     */
    public UserProfileImpl(String guid2, String name2, String avatarUrl2, boolean isPrimary2, boolean isPinLocked2, boolean isKids2, String profileGamingId2, String profileLoggingId2, String primaryLanguage2) {
        this.guid = guid2;
        this.name = name2;
        this.avatarUrl = avatarUrl2;
        this.isPrimary = isPrimary2;
        this.isPinLocked = isPinLocked2;
        this.isKids = isKids2;
        this.profileGamingId = profileGamingId2;
        this.profileLoggingId = profileLoggingId2;
        this.primaryLanguage = primaryLanguage2;
    }

    /**
     * Each key is read only when isNull is false, which covers both a missing key and JSON null.
     * Strings then default to null and flags to false. If a value cannot be read as the requested
     * type, a JSONException jumps to the catch, and that field and every field after it keep their
     * defaults.
     */
    public UserProfileImpl(JSONObject obj) {
        JSONObject avatar = null;
        try {
            String str = null;
            this.guid = !obj.isNull("guid") ? obj.getString("guid") : null;
            this.name = !obj.isNull("name") ? obj.getString("name") : null;
            this.isPrimary = !obj.isNull("isPrimary") ? obj.getBoolean("isPrimary") : false;
            this.isPinLocked = !obj.isNull("isPinLocked") ? obj.getBoolean("isPinLocked") : false;
            this.isKids = !obj.isNull("isKids") ? obj.getBoolean("isKids") : false;
            // The avatar is a nested object: {"avatar":{"url":"u"}} gives avatarUrl "u", and with
            // no avatar object avatarUrl stays null.
            if (!obj.isNull("avatar")) {
                avatar = obj.getJSONObject("avatar");
            }
            if (avatar != null) {
                this.avatarUrl = !avatar.isNull("url") ? avatar.getString("url") : null;
            }
            this.profileGamingId = !obj.isNull("profileGamingId") ? obj.getString("profileGamingId") : null;
            this.profileLoggingId = !obj.isNull("profileLoggingId") ? obj.getString("profileLoggingId") : null;
            // toString does not write fullHandle, so a profile rebuilt from toString output
            // through this constructor has a null full handle.
            this.fullHandle = !obj.isNull("fullHandle") ? obj.getString("fullHandle") : null;
            if (!obj.isNull("primaryLanguage")) {
                str = obj.getString("primaryLanguage");
            }
            this.primaryLanguage = str;
        } catch (JSONException e) {
        }
    }

    @Override
    public String getFullHandle() {
        return this.fullHandle;
    }

    @Override
    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    @Override
    public String getGamerProfileId() {
        return this.profileGamingId;
    }

    @Override
    public String getLoggingId() {
        return this.profileLoggingId;
    }

    @Override
    public String getPrimaryLanguage() {
        return this.primaryLanguage;
    }

    @Override
    public String getProfileGuid() {
        return this.guid;
    }

    @Override
    public String getProfileName() {
        return this.name;
    }

    @Override
    public boolean isKidsProfile() {
        return this.isKids;
    }

    @Override
    public boolean isPrimaryProfile() {
        return this.isPrimary;
    }

    @Override
    public boolean isProfilePinLocked() {
        return this.isPinLocked;
    }

    @Override
    public void setProfileGamingId(String profileGamingId2) {
        this.profileGamingId = profileGamingId2;
    }

    @Override
    public void setProfileLoggingId(String profileLoggingId2) {
        this.profileLoggingId = profileLoggingId2;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // Unlike the blank-checked keys below, guid and name are put even when null. org.json
            // then leaves the key out.
            obj.put("guid", getProfileGuid());
            // Gaming id, logging id, language and avatar are written only when
            // StringUtils.isNotBlank passes for the value; the three flags are always
            // written.
            if (StringUtils.isNotBlank(getGamerProfileId())) {
                obj.put("profileGamingId", getGamerProfileId());
            }
            if (StringUtils.isNotBlank(getLoggingId())) {
                obj.put("profileLoggingId", getLoggingId());
            }
            obj.put("name", getProfileName());
            obj.put("isPrimary", isPrimaryProfile());
            obj.put("isPinLocked", isProfilePinLocked());
            obj.put("isKids", isKidsProfile());
            if (StringUtils.isNotBlank(getPrimaryLanguage())) {
                obj.put("primaryLanguage", getPrimaryLanguage());
            }
            if (StringUtils.isNotBlank(getAvatarUrl())) {
                JSONObject avatarUrl = new JSONObject();
                // The nested object is attached before its url is put. The outer object keeps a
                // reference to it, so the url still appears in the output.
                obj.put("avatar", avatarUrl);
                avatarUrl.put("url", getAvatarUrl());
            }
        } catch (JSONException e) {
        }
        return obj.toString();
    }
}
