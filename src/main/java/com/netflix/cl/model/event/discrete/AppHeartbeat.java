package com.netflix.cl.model.event.discrete;

/**
 * Logged at intervals while the game is played.
 */
public final class AppHeartbeat extends DiscreteEvent {
	public AppHeartbeat() {
		addContextType("AppHeartbeat");
	}
}
