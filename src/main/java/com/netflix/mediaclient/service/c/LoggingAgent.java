package com.netflix.mediaclient.service.c;

import com.netflix.mediaclient.service.Agent;

/**
 * The logging agent as the platform sees it.
 */
public interface Cache$Entry extends Agent {
    /**
     * Asks the logger to send what it holds; callable before the agent has initialized.
     */
    void ExecutorDelivery$ResponseDeliveryRunnable();

    void BuildConfig();

    void DefaultRetryPolicy();
}
