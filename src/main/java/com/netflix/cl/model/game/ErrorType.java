package com.netflix.cl.model.game;

/**
 * The area an error occurred in.
 */
public enum ErrorType {
	identity, network, profile
}
