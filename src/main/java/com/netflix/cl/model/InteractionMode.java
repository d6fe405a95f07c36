package com.netflix.cl.model;

/**
 * How the user currently interacts with the app.
 */
public enum InteractionMode {
	direct, indirect
}
