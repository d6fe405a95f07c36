/*
 * A discrete event for a sign-in that succeeded, naming the kind of authentication used.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign-in succeeded.
 */
public final class SignInSucceeded extends DiscreteEvent {
	private final AuthType authType;

	public SignInSucceeded(final AuthType authType) {
		addContextType("SignInSucceeded");
		this.authType = authType;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// The AuthType enum is passed as an object, so addObjectToJson decides how it is written;
		// the base object holds "type": ["SignInSucceeded"].
		ExtCLUtils.addObjectToJson(jso, "authType", this.authType);
		return jso;
	}
}
