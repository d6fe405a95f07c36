/*
 * A context giving the screen's width and height in pixels, attached by the Logger to each event
 * while it is in force.
 */
package com.netflix.cl.model.context;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen size in pixels.
 */
public final class ScreenResolution extends CLContext {
	private final Long width;
	private final Long height;

	public ScreenResolution(final Long width, final Long height) {
		addContextType("ScreenResolution");
		this.width = width;
		this.height = height;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// Both sizes are boxed Longs, so either one may be null.
		ExtCLUtils.addObjectToJson(jso, "width", this.width);
		ExtCLUtils.addObjectToJson(jso, "height", this.height);
		return jso;
	}
}
