package com.netflix.cl.util;

import android.util.Log;

import com.netflix.cl.model.Debug;
import com.netflix.cl.model.Error;
import com.netflix.cl.model.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for building the JSON of the logging model.
 */
public final class ExtCLUtils {

	private ExtCLUtils() {
	}

	/**
	 * Puts the value under the key; a null value is left out.
	 */
	public static void addStringToJson(final JSONObject jso, final String key, final String value) throws JSONException {
		jso.putOpt(key, value);
	}

	/**
	 * Puts the value under the key: a model part as its JSON, an enum as its name; a null value
	 * is left out.
	 */
	public static void addObjectToJson(final JSONObject jso, final String key, final Object value) throws JSONException {
		if (value instanceof JsonSerializer) {
			jso.put(key, ((JsonSerializer) value).toJSONObject());
		} else if (value instanceof Enum) {
			jso.put(key, ((Enum<?>) value).name());
		} else {
			jso.putOpt(key, value);
		}
	}

	public static Error toError(final String code, final Throwable throwable) {
		return toError(code, null, throwable);
	}

	/**
	 * An error with the given code whose debug information holds the throwable's message and stack
	 * trace (and the given streaming session, if any); the throwable's cause becomes the upstream
	 * error.
	 */
	public static Error toError(final String code, final JSONObject streamingSession, final Throwable throwable) {
		JSONObject debug = new JSONObject();
		try {
			debug.putOpt("message", throwable.getMessage());
			debug.put("stackTrace", Log.getStackTraceString(throwable));
			debug.putOpt("streamingSession", streamingSession);
		} catch (JSONException ignored) {
		}
		Error cause = throwable.getCause() != null ? toError(code, throwable.getCause()) : null;
		return new Error(code, new Debug(debug), cause);
	}
}
