package com.netflix.cl.model;

/**
 * The kind of app that writes the log.
 */
public enum LoggingSource {
	androidGame
}
