/*
 * A session-start event for one performance test run, holding its name, description, run type, id,
 * scenario, build and cell; Logger.startSession records it with a new session id.
 */
package com.netflix.cl.model.event.session.action.pft;

import com.netflix.cl.model.event.session.Session;
import com.netflix.cl.model.pft.RunType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session for a performance test run.
 */
public final class RunTest extends Session {
	private final String name;
	private final String description;
	private final RunType runType;
	private final String id;
	private final String scenario;
	private final String build;
	private final String cell;

	/**
	 * Seven arguments in a fixed order, six of them strings, so a swapped pair compiles and lands
	 * under the wrong keys.
	 */
	public RunTest(final String name, final String description, final RunType runType, final String id, final String scenario, final String build, final String cell) {
		addContextType("RunTest");
		this.name = name;
		this.description = description;
		this.runType = runType;
		this.id = id;
		this.scenario = scenario;
		this.build = build;
		this.cell = cell;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Base object holds "type": ["RunTest"]; each field below is added beside it.
		JSONObject jso = super.toJSONObject();
		ExtCLUtils.addStringToJson(jso, "name", this.name);
		ExtCLUtils.addStringToJson(jso, "description", this.description);
		// runType is the only field that is not a string, so it goes through addObjectToJson.
		ExtCLUtils.addObjectToJson(jso, "runType", this.runType);
		ExtCLUtils.addStringToJson(jso, "id", this.id);
		ExtCLUtils.addStringToJson(jso, "scenario", this.scenario);
		ExtCLUtils.addStringToJson(jso, "build", this.build);
		ExtCLUtils.addStringToJson(jso, "cell", this.cell);
		return jso;
	}
}
