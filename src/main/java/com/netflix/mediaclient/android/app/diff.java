package com.netflix.mediaclient.android.app;

/**
 * The statuses under the names the later-version callers use; each is a NetflixStatusCodes
 * constant.
 */
public interface diff {
    ImmutableNetflixStatus putMetric = NetflixStatusCodes.OK;
    ImmutableNetflixStatus accept = NetflixStatusCodes.MSL_SWITCH_PROFILE_FAILED;
    ImmutableNetflixStatus getMetric = NetflixStatusCodes.INTERNAL_ERROR;
    ImmutableNetflixStatus CompositeMetrics = NetflixStatusCodes.NO_CONNECTIVITY;
    ImmutableNetflixStatus set = StatusCodes.SERVER_ERROR;
}
