package com.netflix.mediaclient.service;

public interface NetworkDispatcher {
    /**
     * The meaning of ready is left to implementations; this is the only method.
     */
    boolean isReady();
}
