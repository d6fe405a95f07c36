/*
 * A discrete event recording a move between app states, holding the new state and the state it
 * left.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.AppStateType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app moved between foreground and background.
 */
public final class AppStateChanged extends DiscreteEvent {
	private final AppStateType newState;
	private final AppStateType oldState;

	/**
	 * New state comes first and old state second; swapping the arguments would swap the two keys
	 * in the JSON.
	 */
	public AppStateChanged(final AppStateType newState, final AppStateType oldState) {
		addContextType("AppStateChanged");
		this.newState = newState;
		this.oldState = oldState;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// Both states are enums passed as objects, so addObjectToJson decides how they are
		// written.
		ExtCLUtils.addObjectToJson(jso, "newState", this.newState);
		ExtCLUtils.addObjectToJson(jso, "oldState", this.oldState);
		return jso;
	}
}
