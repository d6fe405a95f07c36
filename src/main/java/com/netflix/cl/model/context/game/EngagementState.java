/*
 * A context saying how the user is engaged with the game; adding a new EngagementState to the
 * Logger replaces the earlier one for later events.
 */
package com.netflix.cl.model.context.game;

import com.netflix.cl.model.context.CLContext;
import com.netflix.cl.model.game.EngagementType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the user is engaged with the game.
 */
public final class EngagementState extends CLContext {
	private final EngagementType engagementType;

	public EngagementState(final EngagementType engagementType) {
		addContextType("EngagementState");
		this.engagementType = engagementType;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// Passed as an object, so ExtCLUtils.addObjectToJson decides how the enum is written.
		ExtCLUtils.addObjectToJson(jso, "engagementType", this.engagementType);
		return jso;
	}
}
