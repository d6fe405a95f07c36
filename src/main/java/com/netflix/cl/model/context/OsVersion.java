/*
 * A context giving the Android version string; the Logger keeps one OsVersion at a time and
 * attaches it to each event.
 */
package com.netflix.cl.model.context;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Android version the app runs on.
 */
public final class OsVersion extends CLContext {
	private final String osVersion;

	public OsVersion(final String osVersion) {
		addContextType("OsVersion");
		this.osVersion = osVersion;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Starts from the base object, whose "type" array is ["OsVersion"].
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addStringToJson(jso, "osVersion", this.osVersion);
		return jso;
	}
}
