package com.netflix.cl.model;

/**
 * A command that a user selection gives.
 */
public enum CommandValue {
	LearnMoreCommand
}
