package com.netflix.msl.client.c;

import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ESN migration exchange: an empty message to the channel's endpoint under the user's stored
 * tokens, whose new tokens go to the migration context's store.
 */
public final class EsnMigrationRequest extends MslRequest {
    public EsnMigrationRequest(com.netflix.msl.client.MslClient channel) {
        super(channel);
    }

    public final void migrate(com.netflix.msl.client.MslClientContext context, String userKey, com.netflix.msl.f.UserAuthenticationData userAuthData) throws IOException, MslException, MslErrorException {
        this.context = context;
        send(this.channel.getEndpoint(), new byte[0], new HashMap<String, String>(), null, userAuthData, null, null, new ArrayList<Object>(), false, false, userKey);
    }
}
