/*
 * Static helpers with no instances: the encoder format the client uses, and the JSON text of an
 * API request with its method, path and optional parts.
 */
package com.netflix.msl.client.e;

import com.netflix.android.org.json.JSONException;
import com.netflix.msl.io.MslEncoderFormat;

import java.util.Map;

/** The msl client's encoder format and its JSON form of a plain API request. */
public final class MslEncoding {
    private MslEncoding() {
    }

    public static MslEncoderFormat getFormat() {
        return MslEncoderFormat.Cache;
    }

    public static String toApiRequestJson(String method, String path, Map<String, String> headers, String body, String contentType) throws JSONException {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("method", method);
            json.put("path", path);
            // Null headers leave the key out, and putOpt below skips a null body or content type
            // the same way.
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
