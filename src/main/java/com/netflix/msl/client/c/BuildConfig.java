package com.netflix.msl.client.c;

import com.netflix.mediaclient.util.ExecutorDelivery$1;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.client.NetworkDispatcher;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class BuildConfig extends ExecutorDelivery$ResponseDeliveryRunnable {
    public BuildConfig(com.netflix.msl.client.ExecutorDelivery$ResponseDeliveryRunnable runnable) {
        super(runnable);
    }

    public final ExecutorDelivery$1 send(byte[] body, Map<String, String> headers, String method, com.netflix.msl.f.UserAuthenticationData entry, List<Object> interceptors) throws IOException, MslException, MslErrorException {
        URL requestUri = new URL(this.request.getUrl());
        NetworkDispatcher networkRequest = NetworkDispatcher.builder().withCache(entry).withRequest(this.request).withBody(body).withKey(method).withRetry(Boolean.valueOf(false)).withNetwork(this.request.getNetwork()).withShouldCache(true).withDebug(true).build();
        com.netflix.msl.client.ExecutorDelivery$ResponseDeliveryRunnable.Cache callback = new com.netflix.msl.client.ExecutorDelivery$ResponseDeliveryRunnable.Cache();
        callback.cacheDispatcher = new CacheDispatcher(this.request.getDispatcher(), this.request.getCallback(), requestUri, headers, interceptors);
        callback.dispatcher = this.request.getDispatcherFactory().createDispatcher(this.request.getNetworkDispatcher(), networkRequest, callback.cacheDispatcher);
        try {
            ExecutorDelivery$1 postResponse = send(callback);
            return postResponse;
        } finally {
            com.netflix.msl.client.e.CacheDispatcher.release(callback);
        }
    }
}
