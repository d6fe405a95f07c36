package com.netflix.nfgsdk.internal.e;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.GamingAccessResponse;

/**
 * Receives the outcome of a gaming access request. Exactly one of the two methods is expected per
 * request.
 */
public interface GamingAccessCallback {

    /**
     * Called when the gaming access request succeeds.
     *
     * @param  mslResponse  The parsed response
     */
    void onGamingAccess(GamingAccessResponse mslResponse);

    /**
     * Called when the gaming access request fails.
     *
     * @param  status  The status of the failed request
     */
    void onGamingAccessFailed(Status status);
}
