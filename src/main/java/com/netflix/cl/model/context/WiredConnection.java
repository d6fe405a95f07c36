package com.netflix.cl.model.context;

/**
 * The active network is wired.
 */
public final class WiredConnection extends CLContext {
	public WiredConnection() {
		addContextType("WiredConnection");
	}
}
