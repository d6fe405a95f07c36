package com.netflix.cl.model.pft;

/**
 * The kind of a performance test run.
 */
public enum RunType {
	development
}
