package com.netflix.cl.model.context;

/**
 * The active network is a mobile one.
 */
public final class MobileConnection extends CLContext {
	public MobileConnection() {
		addContextType("MobileConnection");
	}
}
