package com.netflix.cl.model.event.session;

import com.netflix.cl.model.CLModel;

/**
 * The event that starts a session; Logger.startSession gives it its id.
 */
public abstract class Session extends CLModel {
}
