/*
 * A context giving this SDK's version string, attached by the Logger to each event recorded while
 * it is in force.
 */
package com.netflix.cl.model.context.game;

import com.netflix.cl.model.context.CLContext;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version of this SDK.
 */
public final class GameSdkVersion extends CLContext {
	private final String sdkVersion;

	public GameSdkVersion(final String sdkVersion) {
		addContextType("GameSdkVersion");
		this.sdkVersion = sdkVersion;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// The base object already holds "type": ["GameSdkVersion"].
		ExtCLUtils.addStringToJson(jso, "sdkVersion", this.sdkVersion);
		return jso;
	}
}
