package com.netflix.msl.a;

import com.netflix.msl.MslException;
import com.netflix.msl.MslKeyExchangeException;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the MSL library's message context (the maker's library is not served): what one
 * outgoing message carries and how it is protected, as the msl client's message context gives it.
 */
public interface DefaultRetryPolicy {
    /** Why the library asks the context for user authentication data again; no reason is named here. */
    enum AuthFailureError {
    }

    Map<String, com.netflix.msl.e.ExecutorDelivery$1> AuthFailureError();

    /** Writes the message's payload. */
    void AuthFailureError(Network output) throws IOException;

    ExecutorDelivery BuildConfig();

    com.netflix.mediaclient.a.c.TransportConnection Cache();

    void Cache(NetworkDispatcher serviceTokens, boolean handshake) throws MslException;

    /** The key request data sent with the message. */
    Set<com.netflix.msl.b.NetworkDispatcher$NetworkCallback> Cache$Entry() throws MslKeyExchangeException;

    com.netflix.msl.f.Cache$Entry CacheDispatcher(AuthFailureError reason, boolean renewable, boolean required);

    String CacheDispatcher();

    boolean CacheDispatcher$1();

    boolean DefaultRetryPolicy();

    boolean ExecutorDelivery();

    boolean ExecutorDelivery$1();

    boolean ExecutorDelivery$ResponseDeliveryRunnable();

    String INetworkDispatcher();

    boolean NetworkDispatcher();
}
