package com.netflix.cl.model.context;

import com.netflix.cl.model.Tracked;
import com.netflix.cl.model.TrackingInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Context that carries tracking information.
 *
 */
public abstract class DataModel extends CLContext implements Tracked {
    /**
     * Tracking information
     */
	private TrackingInfo trackingInfo;

    /**
     * @return Tracking info for the item.
     */
	@Override
	public TrackingInfo trackingInfo() {
	    return this.trackingInfo;
	}


	/**
	 * Auto-serialise data model.
	 * 
	 * @throws org.json.JSONException
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = super.toJSONObject();

		addJsonSerializerToJson(jso, "trackingInfo", this.trackingInfo);

		return jso;
	}
}
