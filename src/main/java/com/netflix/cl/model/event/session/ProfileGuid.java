/*
 * A session-start event for the profile the user chose; Logger.startSession records it with a new
 * session id beside its profileGuid.
 */
package com.netflix.cl.model.event.session;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session for the profile the user chose.
 */
public final class ProfileGuid extends Session {
	private final String profileGuid;

	public ProfileGuid(final String profileGuid) {
		addContextType("ProfileGuid");
		this.profileGuid = profileGuid;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Base object holds "type": ["ProfileGuid"].
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addStringToJson(jso, "profileGuid", this.profileGuid);
		return jso;
	}
}
