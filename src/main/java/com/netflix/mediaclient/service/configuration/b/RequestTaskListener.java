package com.netflix.mediaclient.service.configuration.b;

/** Listener for the result of a request task */
public interface RequestTaskListener {
    /**
     * Receives the body bytes, which may be null when a request fails without a 400.
     */
    void onResponse(byte[] data);
    void onAuthFailure();
}
