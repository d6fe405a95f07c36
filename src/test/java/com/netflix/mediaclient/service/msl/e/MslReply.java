package com.netflix.mediaclient.service.msl.e;

import com.netflix.mediaclient.android.app.Status;

/**
 * Hands a reply made in a test to an MSL request, as the MSL client does with the server's.
 */
public final class MslReply {
    public static void deliver(Object request, String json) throws Exception {
        MslGraphQLRequest r = (MslGraphQLRequest) request;
        r.onSuccess(r.parse(json));
    }

    public static void fail(Object request, Status status) {
        ((MslGraphQLRequest) request).onFailure(status);
    }
}
