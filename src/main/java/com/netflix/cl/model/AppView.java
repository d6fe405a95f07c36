package com.netflix.cl.model;

/**
 * A view of the app that an event names.
 */
public enum AppView {
	createPublicHandle, editPublicHandle, learnMoreButton
}
