package com.netflix.cl.model.game;

/**
 * Whether the app is in the foreground.
 */
public enum AppStateType {
	backgrounded, foregrounded, none
}
