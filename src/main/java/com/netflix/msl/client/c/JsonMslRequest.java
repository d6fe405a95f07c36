/*
 * Turns a JSON object into a UTF-8 request body, sends it through MslRequest.send with the JSON
 * content type, and parses the reply body as a JSON object. postJson targets a URL built from the
 * channel's endpoint and a path, postJsonToEndpoint the endpoint itself, and both go through post.
 * org.json parse errors are rethrown as the com.netflix.android JSONException with the same
 * message.
 */
package com.netflix.msl.client.c;

import android.util.Base64;

import com.netflix.android.org.json.JSONException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/** JSON requests over MSL to the channel's endpoint (or a path below it); replies are read as JSON objects. */
public final class JsonMslRequest extends MslRequest {
    public JsonMslRequest(com.netflix.msl.client.MslClient channel) {
        super(channel);
    }

    /** A request JSON with its id and, when given, its data in Base64. */
    public static org.json.JSONObject createRequestJson(Long id, byte[] data) throws JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // With a null id, org.json's put removes the key, so the id field is left out.
            json.put("id", id);
            if (data != null) {
                // NO_WRAP keeps the Base64 text on one line, without newline characters.
                json.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            }
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return json;
    }

    public final org.json.JSONObject postJson(String path, org.json.JSONObject request, List<Object> params) throws MslException, MslErrorException, IOException, JSONException {
        return post(this.channel.buildUrl(this.channel.getEndpoint(), (Object) path).toExternalForm(), request, params);
    }

    public final org.json.JSONObject postJsonToEndpoint(org.json.JSONObject request, List<Object> params) throws MslException, MslErrorException, IOException, JSONException {
        return post(this.channel.getEndpoint(), request, params);
    }

    private org.json.JSONObject post(String url, org.json.JSONObject request, List<Object> params) throws MslException, MslErrorException, IOException, JSONException {
        // No user authentication data, encryption flag, tag or user id is passed, retry and
        // background are false, and only the reply's body bytes are kept.
        byte[] reply = send(url, request.toString().getBytes(StandardCharsets.UTF_8), new HashMap<String, String>(), "application/json", null, null, null, params, false, false, null).body;
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // A reply that is not JSON text, or whose top level is not an object, fails here.
            org.json.JSONObject read = new org.json.JSONObject(new String(reply, StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = read.keys(); keys.hasNext(); ) {
                String key = keys.next();
                json.put(key, read.get(key));
            }
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return json;
    }
}
