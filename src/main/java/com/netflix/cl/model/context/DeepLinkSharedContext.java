package com.netflix.cl.model.context;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id shared by the app that sent the deep link.
 */
public final class DeepLinkSharedContext extends CLContext {
	private final String uuid;

	public DeepLinkSharedContext(final String uuid) {
		addContextType("DeepLinkSharedContext");
		this.uuid = uuid;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addStringToJson(jso, "uuid", this.uuid);
		return jso;
	}
}
