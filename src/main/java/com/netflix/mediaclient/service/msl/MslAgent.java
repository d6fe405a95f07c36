package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.service.Agent;

/**
 * The MSL agent as the configuration agent, the request dispatch agent and the user agent reach it.
 */
public interface MslAgent extends Agent {
    /** Takes an MSL request before it is queued: hands it what it is sent with. */
    void prepareRequest(com.netflix.mediaclient.service.msl.e.MslRequest<?> request);

    /** The device's crypto session has stopped: MSL state made with it is dropped. */
    void onCryptoSessionStopped();

    /** Sends a request through the request dispatch agent. */
    void send(com.netflix.mediaclient.servicemgr.DataRequest request);

    /** Whether a user id token is stored for this user id. */
    boolean hasUserIdToken(String userId);

    /** Copies the user id token stored for one user id to another. */
    void copyUserIdToken(String oldUserId, String newUserId);

    /** Drops the stored user id tokens (sign-out). */
    void clearUserIdTokens();
}
