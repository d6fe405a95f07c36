package com.netflix.cl.model;

/**
 * An item that carries tracking information.
 */
public interface Tracked {
    TrackingInfo trackingInfo();
}
