/*
 * Sends a ping API call through the MSL channel. An encoded GET request is built, converted to
 * UTF-8 bytes and passed, with the caller's crypto context, token and user authentication data, to
 * the inherited AuthFailureError call aimed at the "/msl" URL from the agent's path provider. The
 * response body is then unwrapped into an MslPayload and decoded as UTF-8 text.
 */
package com.netflix.msl.client.c;

import com.netflix.mediaclient.util.MslResponse;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.client.MslPayload;
import com.netflix.msl.h.CryptoProvider;

import java.io.IOException;
import java.util.Collections;

public final class PingRequest extends MslRequest {

    public PingRequest(final com.netflix.msl.client.MslClient channel) {
        super(channel);
    }

    // Sends a ping API request over the MSL channel.
    public final void ping(CryptoProvider appCtx,
                                     final String mslToken,
                                     com.netflix.msl.f.UserAuthenticationData userAuthToken)
            throws IOException, MslException, MslErrorException {
        // The API path, method and query string go into a DeviceInfo, whose five fields are then
        // passed in order to MslEncoding.BuildConfig to form the request text.
        com.netflix.mediaclient.util.DeviceInfo buildConfig = new com.netflix.mediaclient.util.DeviceInfo("/android/7.64/api", "GET", null, "path%3D%5B%27ping%27%5D", null);
        String request = com.netflix.msl.client.e.MslEncoding.BuildConfig(buildConfig.BuildConfig, buildConfig.Cache$Entry,buildConfig.Cache, buildConfig.CacheDispatcher, buildConfig.AuthFailureError);

        final String postUrl = this.channel.getAgent().getApiPathProvider().Cache$Entry("/msl").toExternalForm();
        final byte[] rawRequest = request.getBytes("UTF-8");

        final MslResponse response =
            AuthFailureError(postUrl,
                rawRequest,
                appCtx,
                mslToken,
                userAuthToken,
                false,
                "PING",
                Collections.emptyList());

        final MslPayload data = MslRequest.toPayload(response.body);
        final String responseData = new String(data.BuildConfig(), "UTF-8");

    }
}
