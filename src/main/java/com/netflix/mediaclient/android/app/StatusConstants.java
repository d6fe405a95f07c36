package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * The statuses the error handler of the SDK activities tells apart; each is a NetflixStatusCodes
 * constant, but for the two user actions that end a flow without an error.
 */
public interface StatusConstants {
    ImmutableNetflixStatus UNKNOWN = NetflixStatusCodes.UNKNOWN;
    ImmutableNetflixStatus INCORRECT_PASSWORD = NetflixStatusCodes.USER_SIGNIN_FAILURE_INCORRECT_PASSWORD;
    ImmutableNetflixStatus THROTTLED = NetflixStatusCodes.USER_SIGNIN_THROTTLED;
    ImmutableNetflixStatus NOT_ELIGIBLE_GAMES = NetflixStatusCodes.USER_SIGNIN_FAILURE_INELIGIBLE;
    ImmutableNetflixStatus GAME_UPDATE_REQUIRED = NetflixStatusCodes.NGP_ACCESS_APP_UPDATE_REQUIRED;
    ImmutableNetflixStatus CANCELED = new ImmutableNetflixStatus(StatusCode.CANCELED);
    ImmutableNetflixStatus DISMISSED = new ImmutableNetflixStatus(StatusCode.DISMISSED);
}
