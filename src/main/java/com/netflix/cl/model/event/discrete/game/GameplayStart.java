/*
 * An event with no fields; its JSON is only "type": ["GameplayStart"].
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

/**
 * Gameplay started.
 */
public final class GameplayStart extends DiscreteEvent {
	public GameplayStart() {
		addContextType("GameplayStart");
	}
}
