/*
 * An event with no fields; its JSON is only "type": ["GameplayStop"].
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;

/**
 * Gameplay stopped.
 */
public final class GameplayStop extends DiscreteEvent {
	public GameplayStop() {
		addContextType("GameplayStop");
	}
}
