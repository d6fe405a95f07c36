package com.netflix.cl.model.context;

/**
 * The active network is Wi-Fi.
 */
public final class WifiConnection extends CLContext {
	public WifiConnection() {
		addContextType("WifiConnection");
	}
}
