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
    protected final com.netflix.msl.io.MslEncoderFactory encoder;
    protected com.netflix.msl.j.MasterToken masterToken;
    protected final Map<String, com.netflix.msl.j.UserIdToken> userIdTokens = new HashMap<>();
    protected final Map<String, com.netflix.msl.io.MslUserCredentials> credentials = new HashMap<>();

    public MslTokenStore(Context context, MslClientCallback callback, com.netflix.msl.io.MslEncoderFactory encoder) {
        this.context = context;
        this.callback = callback;
        this.encoder = encoder;
    }

    /** The master token, null when none is held. */
    public synchronized com.netflix.msl.j.MasterToken getMasterToken() {
        return masterToken;
    }

    public synchronized void setMasterToken(com.netflix.msl.j.MasterToken masterToken) {
        this.masterToken = masterToken;
        save();
    }

    public synchronized com.netflix.msl.io.MslUserCredentials getCredentials(String key) {
        return credentials.get(key);
    }

    public synchronized void putCredentials(String key, String value) throws MslException {
        com.netflix.msl.io.MslUserCredentials held = new com.netflix.msl.io.MslUserCredentials();
        held.userId = key;
        held.userToken = value;
        credentials.put(key, held);
    }

    /** Drops every user id token. */
    public synchronized void clearUserIdTokens() {
        userIdTokens.clear();
        save();
    }

    public synchronized com.netflix.msl.j.UserIdToken getUserIdToken(String key) {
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
    public synchronized void addUserIdToken(String key, com.netflix.msl.j.UserIdToken token) throws MslException {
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
                json.put("masterToken", masterToken.getSerialNumber().longValue());
            }
            JSONObject users = new JSONObject();
            for (Map.Entry<String, com.netflix.msl.io.MslUserCredentials> entry : credentials.entrySet()) {
                users.put(entry.getKey(), new JSONArray().put(entry.getValue().userId).put(entry.getValue().userToken).put(entry.getValue().profileGuid));
            }
            json.put("credentials", users);
            JSONObject tokens = new JSONObject();
            for (Map.Entry<String, com.netflix.msl.j.UserIdToken> entry : userIdTokens.entrySet()) {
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
            masterToken = json.has("masterToken") ? new com.netflix.msl.j.MasterToken(json.getLong("masterToken")) : null;
            credentials.clear();
            JSONObject users = json.optJSONObject("credentials");
            if (users != null) {
                for (Iterator<String> keys = users.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONArray pair = users.getJSONArray(key);
                    com.netflix.msl.io.MslUserCredentials held = new com.netflix.msl.io.MslUserCredentials();
                    held.userId = pair.optString(0, null);
                    held.userToken = pair.optString(1, null);
                    held.profileGuid = pair.optString(2, null);
                    credentials.put(key, held);
                }
            }
            userIdTokens.clear();
            JSONObject tokens = json.optJSONObject("userIdTokens");
            if (tokens != null) {
                for (Iterator<String> keys = tokens.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONArray token = tokens.getJSONArray(key);
                    userIdTokens.put(key, new com.netflix.msl.j.UserIdToken(token.getLong(0), token.optString(1, null)));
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
