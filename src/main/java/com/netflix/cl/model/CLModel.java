package com.netflix.cl.model;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the contexts and events: each class of the hierarchy adds its type name in its
 * constructor, and the JSON lists them under "type".
 */
public abstract class CLModel implements JsonSerializer {

	private final List<String> types = new ArrayList<String>();

	protected final void addContextType(final String type) {
		types.add(type);
	}

	protected static void addJsonSerializerToJson(final JSONObject jso, final String key, final JsonSerializer value) throws JSONException {
		ExtCLUtils.addObjectToJson(jso, key, value);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = new JSONObject();
		jso.put("type", new JSONArray(types));
		return jso;
	}
}
