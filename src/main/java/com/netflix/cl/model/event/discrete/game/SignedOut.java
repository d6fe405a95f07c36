/*
 * An event with no fields; its JSON is only "type": ["SignedOut"].
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

/**
 * The user signed out.
 */
public final class SignedOut extends DiscreteEvent {
	public SignedOut() {
		addContextType("SignedOut");
	}
}
