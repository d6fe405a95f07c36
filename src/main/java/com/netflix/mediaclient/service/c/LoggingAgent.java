package com.netflix.mediaclient.service.c;

import com.netflix.mediaclient.service.Agent;

/**
 * The logging agent as the platform sees it.
 */
public interface LoggingAgent extends Agent {
    /**
     * Asks the logger to send what it holds; callable before the agent has initialized.
     */
    void flush();

    void reset();

    void onProfileSwitch();
}
