/*
 * A discrete event for an error in one area of the SDK: a version, a duration, the error type, its
 * details and the ids of the play session and game.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error occurred in one area of the SDK.
 */
public final class ErrorOccurred extends DiscreteEvent {
	private final Long version;
	private final Long durationInMs;
	private final ErrorType errorType;
	/**
	 * An ErrorDetails writes its own JSON object with the error string, code, fatal flag, message
	 * and stack trace.
	 */
	private final ErrorDetails errorDetails;
	private final String gamePlaySessionId;
	private final String gameId;

	/**
	 * Six arguments in a fixed order; version and durationInMs are both Longs, so passing them in
	 * the wrong order would go unnoticed.
	 */
	public ErrorOccurred(final Long version, final Long durationInMs, final ErrorType errorType, final ErrorDetails errorDetails, final String gamePlaySessionId, final String gameId) {
		addContextType("ErrorOccurred");
		this.version = version;
		this.durationInMs = durationInMs;
		this.errorType = errorType;
		this.errorDetails = errorDetails;
		this.gamePlaySessionId = gamePlaySessionId;
		this.gameId = gameId;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// version and durationInMs are boxed Longs and may be null.
		ExtCLUtils.addObjectToJson(jso, "version", this.version);
		ExtCLUtils.addObjectToJson(jso, "durationInMs", this.durationInMs);
		ExtCLUtils.addObjectToJson(jso, "errorType", this.errorType);
		// The nested ErrorDetails goes in as a JsonSerializer object, not as a string.
		ExtCLUtils.addObjectToJson(jso, "errorDetails", this.errorDetails);
		ExtCLUtils.addStringToJson(jso, "gamePlaySessionId", this.gamePlaySessionId);
		ExtCLUtils.addStringToJson(jso, "gameId", this.gameId);
		return jso;
	}
}
