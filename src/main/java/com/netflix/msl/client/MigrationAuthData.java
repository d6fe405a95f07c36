package com.netflix.msl.client;

/** The device's entity authentication data for an ESN migration: the agent's identity. */
final class MigrationAuthData {
    private MigrationAuthData() {
    }

    static com.netflix.msl.d.MigrationEntityAuthenticationData create(MslClient client) {
        return new com.netflix.msl.d.MigrationEntityAuthenticationData(client.getAgent().getEsn());
    }
}
