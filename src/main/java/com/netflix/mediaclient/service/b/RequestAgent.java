package com.netflix.mediaclient.service.b;

import com.netflix.mediaclient.service.Agent;

/**
 * interface of request dispatch agent
 * 
 */
public interface RequestAgent extends Agent, RequestHandler {
}
