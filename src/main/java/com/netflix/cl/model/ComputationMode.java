package com.netflix.cl.model;

/**
 * How the app currently computes.
 */
public enum ComputationMode {
	normal
}
