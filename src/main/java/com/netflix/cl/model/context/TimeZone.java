/*
 * A context giving the time zone as its offset from UTC in milliseconds; the Logger attaches it to
 * each event it records.
 */
package com.netflix.cl.model.context;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The time zone, as its offset from UTC in milliseconds.
 */
public final class TimeZone extends CLContext {
	private final Long utcOffsetInMs;

	public TimeZone(final Long utcOffsetInMs) {
		addContextType("TimeZone");
		this.utcOffsetInMs = utcOffsetInMs;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// The offset is a boxed Long and may be null; its sign is as passed in.
		ExtCLUtils.addObjectToJson(jso, "utcOffsetInMs", this.utcOffsetInMs);
		return jso;
	}
}
