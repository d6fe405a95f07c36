package com.netflix.msl.client.c;

import com.android.volley.Request;
import com.netflix.mediaclient.util.ExecutorDelivery$1;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.client.DefaultRetryPolicy;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Sends one request body to a URL as an MSL message over the channel's control, and decodes replies. */
public class Cache$Entry extends ResponseReader {
    /** Connection timeout of one exchange, in milliseconds. */
    private static final int TIMEOUT_MS = 30000;

    /** The MSL context whose token store keeps the exchange's tokens. */
    protected com.netflix.msl.c.MslContext context;

    public Cache$Entry(com.netflix.msl.client.ExecutorDelivery$ResponseDeliveryRunnable channel) {
        super(channel);
        this.context = channel.NetworkDispatcher();
    }

    /** The reply's payload. */
    public static DefaultRetryPolicy AuthFailureError(byte[] data) {
        return new DefaultRetryPolicy(data);
    }

    public final ExecutorDelivery$1 Cache(String url, byte[] body, Map<String, String> headers, String contentType, com.netflix.msl.f.UserAuthenticationData userAuthData, Boolean encrypted, Object tag, List<Object> params, boolean retry, boolean background, String userId) throws IOException, MslException, MslErrorException {
        com.netflix.msl.a.MessageContext message = this.channel.Cache(body, null, userAuthData, encrypted, retry, background, userId);
        com.netflix.msl.client.ExecutorDelivery$ResponseDeliveryRunnable.Cache exchange = new com.netflix.msl.client.ExecutorDelivery$ResponseDeliveryRunnable.Cache();
        exchange.CacheDispatcher = new CacheDispatcher(this.channel.INetworkDispatcher(), this.channel.NetworkDispatcher$NetworkCallback(), new URL(url), headers, Request.Priority.NORMAL, tag, params);
        exchange.BuildConfig = this.channel.NetworkDispatcherFactory().request(this.context, message, exchange.CacheDispatcher, TIMEOUT_MS);
        return readResponse(exchange);
    }
}
