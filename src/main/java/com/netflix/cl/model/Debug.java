/*
 * Wraps a JSON object as debug data; debug and toJSONObject both return that same object rather
 * than a copy.
 */
package com.netflix.cl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug embedded data.
 * 
 */
public final class Debug implements JsonSerializer {

	private JSONObject debug;

	public Debug(final JSONObject debug) {
		this.debug = debug;
	}
	

	public final JSONObject debug() {
		return debug;
	}
	
	@Override
	public final JSONObject toJSONObject() throws JSONException {
		return debug;
	}

}
