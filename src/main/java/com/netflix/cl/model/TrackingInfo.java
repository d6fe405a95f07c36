package com.netflix.cl.model;

/**
 * Tracking information that an item carries into the log.
 */
public interface TrackingInfo extends JsonSerializer {
}
