package com.netflix.nfgsdk.internal.e;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameReleaseResponse;

/**
 * Callback for a game release request.
 */
public interface GameReleaseCallback {

    /**
     * Called when the game release request succeeds.
     *
     * @param  mslResponse  The parsed response
     */
    void onGameReleaseLoaded(GameReleaseResponse mslResponse);

    /**
     * Called when the game release request fails.
     *
     * @param  status  The status of the failed request
     */
    void onGameReleaseFailed(Status status);
}
