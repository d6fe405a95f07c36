package com.netflix.cl.model;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is known of an error: its code as text and as given, whether it is fatal, a message and
 * a stack trace.
 */
public final class ErrorDetails implements JsonSerializer {
	private final String errorString;
	private final String code;
	private final Boolean fatal;
	private final String message;
	private final String stackTrace;

	public ErrorDetails(final String errorString, final String code, final Boolean fatal, final String message, final String stackTrace) {
		this.errorString = errorString;
		this.code = code;
		this.fatal = fatal;
		this.message = message;
		this.stackTrace = stackTrace;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = new JSONObject();
		ExtCLUtils.addStringToJson(jso, "errorString", this.errorString);
		ExtCLUtils.addStringToJson(jso, "code", this.code);
		ExtCLUtils.addObjectToJson(jso, "fatal", this.fatal);
		ExtCLUtils.addStringToJson(jso, "message", this.message);
		ExtCLUtils.addStringToJson(jso, "stackTrace", this.stackTrace);
		return jso;
	}
}
