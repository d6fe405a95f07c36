/*
 * Keeps PINs in a string map and mirrors the whole map to the "pin_cache" preference as one JSON
 * object. The Context constructor loads that JSON back, so getPin answers across restarts, and
 * putPin rewrites the full object after each insert. Two static helpers that don't touch the map
 * post logout and login-status callbacks onto a given Handler, skipping a null listener.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfilePinCache {
    private Context context;
    private Map<String, String> pinCache;

    /**
     * Leaves pinCache and context null, so getPin or putPin on an instance built this way throws
     * NullPointerException.
     */
    ProfilePinCache() {
    }

    ProfilePinCache(final Context context) {
        this.pinCache = new HashMap<String, String>();
        this.context = context;
        this.loadPinCache();
    }

    private void loadPinCache() {
        final String cache = com.netflix.mediaclient.util.PreferenceUtils.Cache(this.context, "pin_cache", null);
        // The map starts empty when StringUtils.isBlank holds for the stored value.
        if (StringUtils.isBlank(cache)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(cache);
            final JSONArray names = jsonObject.names();
            // Each top-level JSON key becomes a map key and its value is read with getString. Any
            // parse failure is swallowed by the catch below, keeping whatever entries were already
            // added.
            if (names != null && names.length() > 0) {
                for (int i = 0; i < names.length(); i++) {
                    final String string = names.getString(i);
                    this.pinCache.put(string, jsonObject.getString(string));
                }
            }
        } catch (Throwable t) {}
    }

    static void postUserLogout(Handler handler, final UserStatusListener userStatusListener, final UserAgent.LogoutReason logoutReason) {
        handler.post(() -> {
            if (userStatusListener != null) {
                    userStatusListener.onUserLogout(logoutReason);
                }
            });
    }

    /**
     * The callback runs later on the handler's thread, not on the caller's thread.
     */
    static void postLoggedInStatus(Handler handler, final UserStatusListener userStatusListener, final com.netflix.mediaclient.StatusCode cache) {
        handler.post(() -> {
            if (userStatusListener != null) {
                    // The listener receives the negation of cache.isError().
                    userStatusListener.onLoggedInStatusChanged(!cache.isError());
                }
            });
    }

    /**
     * The new entry is added first, then every entry is copied into a fresh JSONObject and stored
     * under "pin_cache". Example: with {a:1} cached, putPin("b","2") writes {"a":"1","b":"2"}.
     */
    final void putPin(final String s, final String s2) {
        this.pinCache.put(s, s2);
        final JSONObject jsonObject = new JSONObject();
        synchronized (this.pinCache) {
            try {
                for (final String key : this.pinCache.keySet()) {
                    jsonObject.put(key, this.pinCache.get(key));
                }
            } catch (JSONException ex) {}
        }
        com.netflix.mediaclient.util.PreferenceUtils.Cache$Entry(this.context, "pin_cache", jsonObject.toString());
    }

    final String getPin(final String s) {
        return this.pinCache.get(s);
    }
}
