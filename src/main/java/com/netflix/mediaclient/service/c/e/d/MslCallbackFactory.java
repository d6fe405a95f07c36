/*
 * Builds event delivery requests and attaches the user's MSL credentials when the user agent has a
 * registry for the given ESN. The result is returned as a DataRequest for the caller to dispatch.
 */
package com.netflix.mediaclient.service.c.e.d;

import com.netflix.mediaclient.service.c.e.EventDeliveryListener;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.msl.e.MslRequest;
import com.netflix.mediaclient.service.user.UserAgent;

public final class MslCallbackFactory {
    private UserAgent userAgent;

    public MslCallbackFactory(ConfigurationAgent configurationAgent, UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    public final com.netflix.mediaclient.servicemgr.DataRequest createCallback(String esn, String eventKey, String endPoint, EventDeliveryListener listener) {
        MslRequest<String> callback = new EventDeliveryRequest(eventKey, endPoint, listener);
        // A null registry leaves the credentials unset, and the request is still returned.
        MSLUserCredentialRegistry userCredentialRegistry = this.userAgent.getMSLUserCredentialRegistry(esn);
        if (userCredentialRegistry != null) {
            callback.setCredentials(userCredentialRegistry);
        }
        return callback;
    }
}
