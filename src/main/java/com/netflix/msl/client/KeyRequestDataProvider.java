package com.netflix.msl.client;

import com.netflix.msl.MslKeyExchangeException;

public interface KeyRequestDataProvider<DATA extends com.netflix.msl.b.KeyRequestData> {
    /**
     * May return null. ClientRequestMessageContext then sends an empty set of key request data.
     */
    DATA getKeyRequestData() throws MslKeyExchangeException;
}
