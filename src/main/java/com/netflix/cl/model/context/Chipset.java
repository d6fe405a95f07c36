/*
 * A context naming the device's board platform; the Logger attaches it to each event recorded
 * while it is in force.
 */
package com.netflix.cl.model.context;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The board platform of the device.
 */
public final class Chipset extends CLContext {
	private final String boardPlatform;

	public Chipset(final String boardPlatform) {
		addContextType("Chipset");
		this.boardPlatform = boardPlatform;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// The base object already holds "type": ["Chipset"], since only this constructor adds a
		// type.
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addStringToJson(jso, "boardPlatform", this.boardPlatform);
		return jso;
	}
}
