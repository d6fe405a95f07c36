package com.netflix.msl.client;

/** The device's entity authentication data for an ESN migration: the agent's identity. */
final class MigrationAuthData {
    private MigrationAuthData() {
    }

    static com.netflix.msl.d.Cache$Entry create(MslClient client) {
        return new com.netflix.msl.d.Cache$Entry(client.getAgent().getEsn());
    }
}
