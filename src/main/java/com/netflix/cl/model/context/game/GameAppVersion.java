/*
 * A context giving the game app's version string; the Logger keeps one at a time and attaches it
 * to each event recorded.
 */
package com.netflix.cl.model.context.game;

import com.netflix.cl.model.context.CLContext;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version of the game app.
 */
public final class GameAppVersion extends CLContext {
	private final String appVersion;

	public GameAppVersion(final String appVersion) {
		addContextType("GameAppVersion");
		this.appVersion = appVersion;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// The base object already holds "type": ["GameAppVersion"].
		ExtCLUtils.addStringToJson(jso, "appVersion", this.appVersion);
		return jso;
	}
}
