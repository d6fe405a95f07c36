package com.netflix.cl.model.game;

/**
 * How a sign-in was made.
 */
public enum AuthType {
	password, sso
}
