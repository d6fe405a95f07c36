/*
 * Told, by event key, whether a batch of events was delivered.
 */
package com.netflix.mediaclient.service.c.e;

public interface EventDeliveryListener {
    void onEventsDelivered(String str);

    void onEventsDeliveryFailed(String str);
}
