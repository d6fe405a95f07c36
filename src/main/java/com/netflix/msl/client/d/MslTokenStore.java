package com.netflix.msl.client.d;

import android.content.Context;

import com.netflix.msl.MslException;
import com.netflix.msl.client.MslClientCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The msl client's token store: the master token, and per user key its user id token and its
 * credentials, persisted through the callback as JSON (the master token's serial number, each
 * user's credentials and each user id token) each time a token is kept or the user id tokens are
 * dropped.
 */
public class MslTokenStore implements com.netflix.msl.c.TokenStore {
    protected final Context context;
    protected final MslClientCallback callback;
    protected final com.netflix.msl.io.INetworkDispatcher encoder;
    protected com.netflix.msl.j.Cache masterToken;
    protected final Map<String, com.netflix.msl.j.ExecutorDelivery$ResponseDeliveryRunnable> userIdTokens = new HashMap<>();
    protected final Map<String, com.netflix.msl.io.Cache> credentials = new HashMap<>();

    public MslTokenStore(Context context, MslClientCallback callback, com.netflix.msl.io.INetworkDispatcher encoder) {
        this.context = context;
        this.callback = callback;
        this.encoder = encoder;
    }

    /** The master token, null when none is held. */
    public synchronized com.netflix.msl.j.Cache AuthFailureError() {
        return masterToken;
    }

    public synchronized void AuthFailureError(com.netflix.msl.j.Cache masterToken) {
        this.masterToken = masterToken;
        save();
    }

    public synchronized com.netflix.msl.io.Cache getCredentials(String key) {
        return credentials.get(key);
    }

    public synchronized void putCredentials(String key, String value) throws MslException {
        com.netflix.msl.io.Cache held = new com.netflix.msl.io.Cache();
        held.CacheDispatcher = key;
        held.Cache_3 = value;
        credentials.put(key, held);
    }

    /** Drops every user id token. */
    public synchronized void clearUserIdTokens() {
        userIdTokens.clear();
        save();
    }

    public synchronized com.netflix.msl.j.ExecutorDelivery$ResponseDeliveryRunnable Cache(String key) {
        return userIdTokens.get(key);
    }

    /** Drops the master token. */
    public synchronized void clearMasterToken() {
        masterToken = null;
    }

    /** Drops every user's credentials. */
    public synchronized void clearCredentials() {
        credentials.clear();
    }

    /** A user id token is only kept beside a master token. */
    public synchronized void CacheDispatcher(String key, com.netflix.msl.j.ExecutorDelivery$ResponseDeliveryRunnable token) throws MslException {
        if (masterToken == null) {
            throw new MslException("no master token for the user id token of " + key);
        }
        userIdTokens.put(key, token);
        save();
    }

    /** Saves the store through the callback. */
    public synchronized void save() {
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
            callback.saveStore(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads the saved store; a saved copy that cannot be read leaves the store as it is. */
    public synchronized void load() {
        String saved = callback.loadStore();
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

    public synchronized boolean hasMasterToken() {
        return masterToken != null;
    }

    /** The MSL user data of the current profile, null when it holds no user id token. */
    public synchronized com.netflix.mediaclient.util.MslUserData getCurrentUserData() {
        String guid = callback.getCurrentProfileGuid();
        return guid == null || !userIdTokens.containsKey(guid) ? null : new com.netflix.mediaclient.util.MslUserData(guid);
    }
}
