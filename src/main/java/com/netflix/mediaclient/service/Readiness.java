/*
 * Single-method contract reporting whether an implementer is ready.
 */
package com.netflix.mediaclient.service;

public interface Readiness {
    boolean isReady();
}
