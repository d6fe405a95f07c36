package com.netflix.msl.client;

/** The device's entity authentication data for an ESN migration: the agent's identity. */
final class INetworkDispatcher {
    private INetworkDispatcher() {
    }

    static com.netflix.msl.d.MigrationEntityAuthenticationData Cache(ExecutorDelivery$ResponseDeliveryRunnable client) {
        return new com.netflix.msl.d.MigrationEntityAuthenticationData(client.ExecutorDelivery$ResponseDeliveryRunnable().AuthFailureError());
    }
}
