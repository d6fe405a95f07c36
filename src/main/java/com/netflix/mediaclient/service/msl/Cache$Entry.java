package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.service.Agent;

/**
 * The MSL agent as the configuration agent and the request dispatch agent reach it.
 */
public interface Cache$Entry extends Agent {
    /** Takes an MSL request before it is queued: hands it what it is sent with. */
    void AuthFailureError(com.netflix.mediaclient.service.msl.e.Cache<?> request);

    /** The device's crypto session has stopped: MSL state made with it is dropped. */
    void ExecutorDelivery$ResponseDeliveryRunnable();
}
