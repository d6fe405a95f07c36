package com.netflix.msl.client;

import com.netflix.msl.MslKeyExchangeException;

public interface NetworkDispatcher$NetworkCallback<DATA extends com.netflix.msl.b.KeyRequestData> {
    /**
     * May return null. NetworkDispatcher then sends an empty set of key request data.
     */
    DATA NetworkDispatcher$NetworkDispatcherListener() throws MslKeyExchangeException;
}
