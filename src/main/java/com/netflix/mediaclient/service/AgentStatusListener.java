package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.Status;

/**
 * Handed to an agent by init; told the agent's status, success or failure, once it is set.
 */
public interface AgentStatusListener {
    void onAgentFailure(Agent agent, Status status);
}
