/*
 * A context giving the locale the game shows its text in, attached by the Logger to each event
 * while it is in force.
 */
package com.netflix.cl.model.context.game;

import com.netflix.cl.model.context.CLContext;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The locale that the game shows its text in.
 */
public final class GameTextLocale extends CLContext {
	private final String locale;

	public GameTextLocale(final String locale) {
		addContextType("GameTextLocale");
		this.locale = locale;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		// The locale is kept as a plain string, not a Locale object.
		ExtCLUtils.addStringToJson(jso, "locale", this.locale);
		return jso;
	}
}
