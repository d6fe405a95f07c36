/*
 * A context carrying the deep link the app started with and its version; the Logger copies it onto
 * every event recorded until another DeepLinkInput replaces it.
 */
package com.netflix.cl.model.context;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deep link that the app was started with.
 */
public final class DeepLinkInput extends CLContext {
	private final String uri;
	private final Double version;

	public DeepLinkInput(final String uri, final Double version) {
		addContextType("DeepLinkInput");
		this.uri = uri;
		this.version = version;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addStringToJson(jso, "uri", this.uri);
		// version is a boxed Double, so it may be null.
		ExtCLUtils.addObjectToJson(jso, "version", this.version);
		return jso;
	}
}
