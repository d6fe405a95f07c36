package com.netflix.msl.client.c;

import com.netflix.mediaclient.util.MslResponse;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.client.ClientRequestMessageContext;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class BuildConfig extends ExecutorDelivery$ResponseDeliveryRunnable {
    public BuildConfig(com.netflix.msl.client.MslClient runnable) {
        super(runnable);
    }

    public final MslResponse send(byte[] body, Map<String, String> headers, String method, com.netflix.msl.f.UserAuthenticationData entry, List<Object> interceptors) throws IOException, MslException, MslErrorException {
        URL requestUri = new URL(this.request.getUrl());
        ClientRequestMessageContext networkRequest = ClientRequestMessageContext.builder().withCache(entry).withRequest(this.request).withBody(body).withKey(method).withRetry(Boolean.valueOf(false)).withNetwork(this.request.getNetwork()).withShouldCache(true).withDebug(true).build();
        com.netflix.msl.client.MslClient.Exchange callback = new com.netflix.msl.client.MslClient.Exchange();
        callback.cacheDispatcher = new HttpConnector(this.request.getDispatcher(), this.request.getCallback(), requestUri, headers, interceptors);
        callback.dispatcher = this.request.getDispatcherFactory().createDispatcher(this.request.getNetworkDispatcher(), networkRequest, callback.cacheDispatcher);
        try {
            MslResponse postResponse = send(callback);
            return postResponse;
        } finally {
            com.netflix.msl.client.e.MslEncoding.release(callback);
        }
    }
}
