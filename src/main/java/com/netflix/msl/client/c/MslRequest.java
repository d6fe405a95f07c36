package com.netflix.msl.client.c;

import com.android.volley.Request;
import com.netflix.mediaclient.util.MslResponse;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.client.MslPayload;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Sends one request body to a URL as an MSL message over the channel's control, and decodes replies. */
public class MslRequest extends ResponseReader {
    /** Connection timeout of one exchange, in milliseconds. */
    private static final int TIMEOUT_MS = 30000;

    /** The MSL context whose token store keeps the exchange's tokens. */
    protected com.netflix.msl.c.MslContext context;

    public MslRequest(com.netflix.msl.client.MslClient channel) {
        super(channel);
        this.context = channel.getMslContext();
    }

    /** The reply's payload. */
    public static MslPayload toPayload(byte[] data) {
        return new MslPayload(data);
    }

    public final MslResponse send(String url, byte[] body, Map<String, String> headers, String contentType, com.netflix.msl.f.UserAuthenticationData userAuthData, Boolean encrypted, Object tag, List<Object> params, boolean retry, boolean background, String userId) throws IOException, MslException, MslErrorException {
        com.netflix.msl.a.MessageContext message = this.channel.createMessageContext(body, null, userAuthData, encrypted, retry, background, userId);
        com.netflix.msl.client.MslClient.Exchange exchange = new com.netflix.msl.client.MslClient.Exchange();
        exchange.connector = new HttpConnector(this.channel.getConnectionFactory(), this.channel.getResponseHeaderHandler(), new URL(url), headers, Request.Priority.NORMAL, tag, params);
        exchange.channelFuture = this.channel.getErrorHandler().request(this.context, message, exchange.connector, TIMEOUT_MS);
        return readResponse(exchange);
    }
}
