package com.netflix.cl.model;

/**
 * The schema that the logged JSON follows.
 */
public enum LoggingSchema {
	netflixApp
}
