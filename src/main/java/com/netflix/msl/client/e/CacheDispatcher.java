package com.netflix.msl.client.e;

import com.netflix.android.org.json.JSONException;
import com.netflix.msl.io.MslEncoderFormat;

import java.util.Map;

/** The msl client's encoder format and its JSON form of a plain API request. */
public final class CacheDispatcher {
    private CacheDispatcher() {
    }

    public static MslEncoderFormat AuthFailureError() {
        return MslEncoderFormat.Cache;
    }

    public static String BuildConfig(String method, String path, Map<String, String> headers, String body, String contentType) throws JSONException {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("method", method);
            json.put("path", path);
            if (headers != null) {
                json.put("headers", new org.json.JSONObject(headers));
            }
            json.putOpt("body", body);
            json.putOpt("contentType", contentType);
            return json.toString();
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
