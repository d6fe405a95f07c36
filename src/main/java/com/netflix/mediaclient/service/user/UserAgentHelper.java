package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.MutableNetflixStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.UserProfileImpl;
import com.netflix.mediaclient.servicemgr.interface_.user.User;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app language (the current profile's, else the device's), kept under "useragent_app_language";
 * and helpers that post the user agent's results to its callbacks on the handler and keep the
 * profile list under "useragent_userprofiles_data".
 */
public final class UserAgentHelper {
    private final Context context;

    public UserAgentHelper(Context context) {
        this.context = context;
    }

    public final String getAppLanguage() {
        String language = com.netflix.mediaclient.util.PreferenceUtils.Cache(this.context, "useragent_app_language", null);
        return StringUtils.isNotBlank(language) ? language : Locale.getDefault().toLanguageTag();
    }

    // A blank language keeps the current one.
    public final void setAppLanguage(String language) {
        if (StringUtils.isNotBlank(language)) {
            com.netflix.mediaclient.util.PreferenceUtils.Cache$Entry(this.context, "useragent_app_language", language);
        }
    }

    public final void clearAppLanguage() {
        com.netflix.mediaclient.util.PreferenceEditor editor = new com.netflix.mediaclient.util.PreferenceEditor(this.context);
        editor.remove("useragent_app_language");
        editor.apply();
    }

    // Login result: the status message and, on success, the signed-in user's guid.
    static void postLoginResult(Handler handler, Status status, User user, UserAgentCallback callback) {
        if (callback != null) {
            handler.post(() -> callback.onLoginComplete(status, status.getMessage(), status.isSuccess() && user != null ? user.getUserGuid() : null));
        }
    }

    // Profile selection result: the code as a status and the current profile's guid.
    static void postProfileSelectResult(Handler handler, com.netflix.mediaclient.StatusCode result, UserProfile profile, UserAgentCallback callback) {
        if (callback != null) {
            handler.post(() -> callback.onProfileSelectComplete(new MutableNetflixStatus(result), profile != null ? profile.getProfileGuid() : null));
        }
    }

    static void saveProfiles(Context context, List<UserProfile> profiles) {
        JSONArray array = new JSONArray();
        for (UserProfile profile : profiles) {
            array.put(profile.toString());
        }
        com.netflix.mediaclient.util.PreferenceUtils.Cache$Entry(context, "useragent_userprofiles_data", array.toString());
    }

    /**
     * Null when the stored text is no list of profiles.
     */
    static List<UserProfile> parseProfiles(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<UserProfile> profiles = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                profiles.add(new UserProfileImpl(new org.json.JSONObject(array.getString(i))));
            }
            return profiles;
        } catch (JSONException e) {
            return null;
        }
    }
}
