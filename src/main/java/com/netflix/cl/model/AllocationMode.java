package com.netflix.cl.model;

/**
 * How the app currently allocates memory.
 */
public enum AllocationMode {
	normal
}
