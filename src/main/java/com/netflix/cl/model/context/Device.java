/*
 * A context naming the device by its ESN, attached by the Logger to each event logged while it is
 * in force.
 */
package com.netflix.cl.model.context;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device, by its ESN.
 */
public final class Device extends CLContext {
	private final String esn;

	public Device(final String esn) {
		addContextType("Device");
		this.esn = esn;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Base object already holds "type": ["Device"].
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addStringToJson(jso, "esn", this.esn);
		return jso;
	}
}
