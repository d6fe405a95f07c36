package com.netflix.mediaclient.android.app;

/**
 * The statuses the later-version callers use; each is a NetflixStatusCodes or StatusCodes
 * constant.
 */
public interface AppStatusCodes {
    ImmutableNetflixStatus OK = NetflixStatusCodes.OK;
    ImmutableNetflixStatus MSL_SWITCH_PROFILE_FAILED = NetflixStatusCodes.MSL_SWITCH_PROFILE_FAILED;
    ImmutableNetflixStatus INTERNAL_ERROR = NetflixStatusCodes.INTERNAL_ERROR;
    ImmutableNetflixStatus NO_CONNECTIVITY = NetflixStatusCodes.NO_CONNECTIVITY;
    ImmutableNetflixStatus SERVER_ERROR = StatusCodes.SERVER_ERROR;
}
