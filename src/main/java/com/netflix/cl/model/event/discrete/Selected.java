/*
 * A discrete event for a user selection: the view, its parent view, the command it gave and the
 * item's tracking information, each added to the JSON after the "type" array.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user selected something in a view.
 */
public final class Selected extends DiscreteEvent {
	private final AppView view;
	private final AppView parentView;
	private final CommandValue command;
	/**
	 * Any TrackingInfo is itself a JsonSerializer, so it can write its own JSON object.
	 */
	private final TrackingInfo trackingInfo;

	public Selected(final AppView view, final AppView parentView, final CommandValue command, final TrackingInfo trackingInfo) {
		addContextType("Selected");
		this.view = view;
		this.parentView = parentView;
		this.command = command;
		this.trackingInfo = trackingInfo;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Base object holds "type": ["Selected"]; each of the four fields below is added beside
		// it.
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addObjectToJson(jso, "view", this.view);
		ExtCLUtils.addObjectToJson(jso, "parentView", this.parentView);
		ExtCLUtils.addObjectToJson(jso, "command", this.command);
		// trackingInfo is handed whole to addObjectToJson, which works with the JsonSerializer
		// value.
		ExtCLUtils.addObjectToJson(jso, "trackingInfo", this.trackingInfo);
		return jso;
	}
}
