package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * The fixed statuses: the same set as NetflixStatusCodes, plus the few that it does not hold.
 */
public interface StatusCodes extends NetflixStatusCodes {
    ImmutableNetflixStatus SERVER_ERROR = new ImmutableNetflixStatus(StatusCode.SERVER_ERROR);
}
