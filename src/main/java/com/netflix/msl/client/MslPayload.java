package com.netflix.msl.client;

/**
 * The payload of an MSL reply as the msl client hands it back.
 */
public final class MslPayload {
    private final byte[] data;

    public MslPayload(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return data;
    }
}
