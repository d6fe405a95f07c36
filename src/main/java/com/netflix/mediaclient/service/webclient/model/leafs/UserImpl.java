/*
 * Holds a user GUID and profile name, set directly or read from a JSON string. The string
 * constructor and toString use the same keys, userGuid and profileName, so output from toString
 * can be fed back to the string constructor.
 */
package com.netflix.mediaclient.service.webclient.model.leafs;

import com.netflix.mediaclient.servicemgr.interface_.user.User;
import com.netflix.mediaclient.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserImpl implements User {
    private String profileName;
    private String userGuid;

    public UserImpl(String json) {
        JSONObject obj;
        try {
            // When StringUtils.isBlank(json) holds, parsing starts from an empty object, so
            // both fields end up null.
            if (StringUtils.isBlank(json)) {
                obj = new JSONObject();
            } else {
                obj = new JSONObject(json);
            }
            String str = null;
            // isNull is true both for a missing key and for JSON null, so either case leaves the
            // field null rather than making getString throw.
            this.userGuid = !obj.isNull("userGuid") ? obj.getString("userGuid") : null;
            if (!obj.isNull("profileName")) {
                str = obj.getString("profileName");
            }
            this.profileName = str;
        } catch (JSONException e) {
        }
    }

    public UserImpl(String userId, String profileName2) {
        this.userGuid = userId;
        this.profileName = profileName2;
    }

    @Override
    public final String getProfileName() {
        return this.profileName;
    }

    @Override
    public final String getUserGuid() {
        return this.userGuid;
    }

    @Override
    public final String toString() {
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null GUID or name is left out of the
            // output rather than written as null.
            obj.put("userGuid", getUserGuid());
            obj.put("profileName", getProfileName());
        } catch (JSONException e) {
        }
        return obj.toString();
    }
}
