package com.netflix.msl.client.d;

import android.content.Context;

import com.netflix.msl.client.NetworkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * The token store persisted through the callback as JSON: the master token's serial number, each
 * user's credentials and each user id token. The saved copy is loaded when the store is created.
 */
public final class BuildConfig extends AuthFailureError {
    private com.netflix.msl.client.CacheDispatcher$1 mslContext;

    public BuildConfig(Context context, NetworkError callback, com.netflix.msl.io.INetworkDispatcher encoder) {
        super(context, callback, encoder);
        DefaultRetryPolicy();
    }

    /** Erases the saved copy. */
    public final void BuildConfig() {
        callback.Cache(null);
    }

    public final void Cache(com.netflix.msl.client.CacheDispatcher$1 context) {
        this.mslContext = context;
    }

    @Override
    public final synchronized void CacheDispatcher$1() {
        try {
            JSONObject json = new JSONObject();
            if (masterToken != null) {
                json.put("masterToken", masterToken.ExecutorDelivery().longValue());
            }
            JSONObject users = new JSONObject();
            for (Map.Entry<String, com.netflix.msl.io.Cache> entry : credentials.entrySet()) {
                users.put(entry.getKey(), new JSONArray().put(entry.getValue().CacheDispatcher).put(entry.getValue().Cache_3).put(entry.getValue().BuildConfig_3));
            }
            json.put("credentials", users);
            JSONObject tokens = new JSONObject();
            for (Map.Entry<String, com.netflix.msl.j.ExecutorDelivery$ResponseDeliveryRunnable> entry : userIdTokens.entrySet()) {
                tokens.put(entry.getKey(), new JSONArray().put(entry.getValue().serialNumber).put(entry.getValue().userId));
            }
            json.put("userIdTokens", tokens);
            callback.Cache(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A saved copy that cannot be read leaves the store as it is. */
    @Override
    public final synchronized void DefaultRetryPolicy() {
        String saved = callback.BuildConfig();
        if (saved == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            masterToken = json.has("masterToken") ? new com.netflix.msl.j.Cache(json.getLong("masterToken")) : null;
            credentials.clear();
            JSONObject users = json.optJSONObject("credentials");
            if (users != null) {
                for (Iterator<String> keys = users.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONArray pair = users.getJSONArray(key);
                    com.netflix.msl.io.Cache held = new com.netflix.msl.io.Cache();
                    held.CacheDispatcher = pair.optString(0, null);
                    held.Cache_3 = pair.optString(1, null);
                    held.BuildConfig_3 = pair.optString(2, null);
                    credentials.put(key, held);
                }
            }
            userIdTokens.clear();
            JSONObject tokens = json.optJSONObject("userIdTokens");
            if (tokens != null) {
                for (Iterator<String> keys = tokens.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONArray token = tokens.getJSONArray(key);
                    userIdTokens.put(key, new com.netflix.msl.j.ExecutorDelivery$ResponseDeliveryRunnable(token.getLong(0), token.optString(1, null)));
                }
            }
        } catch (JSONException e) {
        }
    }
}
