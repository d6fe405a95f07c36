package com.netflix.msl.client;

import android.content.Context;

public interface NetworkDispatcher$1 {
    String AuthFailureError();

    void BuildConfig(String value);

    com.netflix.mediaclient.service.webclient.ApiPathProvider Cache();

    Context CacheDispatcher();

    void CacheDispatcher(String value);

    String CacheDispatcher$1();

    /**
     * Callers should not modify the returned array, since the implementation may return its own
     * internal copy.
     */
    byte[] DefaultRetryPolicy();

    boolean ExecutorDelivery();

    String ExecutorDelivery$1();

    String ExecutorDelivery$ResponseDeliveryRunnable();

    com.netflix.msl.c.MslContext NetworkDispatcher$1();

    String NetworkDispatcher$NetworkCallback();
}
