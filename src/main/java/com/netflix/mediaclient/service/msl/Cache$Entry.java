package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.service.Agent;

/**
 * The MSL agent as the configuration agent reaches it.
 */
public interface Cache$Entry extends Agent {
    /** The device's crypto session has stopped: MSL state made with it is dropped. */
    void ExecutorDelivery$ResponseDeliveryRunnable();
}
