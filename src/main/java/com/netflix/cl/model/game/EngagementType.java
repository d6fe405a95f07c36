package com.netflix.cl.model.game;

/**
 * Whether the user is engaged with the game.
 */
public enum EngagementType {
	active, inactive
}
