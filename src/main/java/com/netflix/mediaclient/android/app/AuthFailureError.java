package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * The fixed statuses under the names their callers use: the same set as NetflixStatusCodes, whose
 * constants these point at, plus the few that it does not hold.
 */
public interface AuthFailureError extends NetflixStatusCodes {
    ImmutableNetflixStatus Cache_3 = OK;
    ImmutableNetflixStatus Cache$Entry = UNKNOWN;
    ImmutableNetflixStatus Request$Method = INTERNAL_ERROR;
    ImmutableNetflixStatus BuildConfig = NO_CONNECTIVITY;
    ImmutableNetflixStatus AuthFailureError = INIT_SERVICE_TIMEOUT;
    ImmutableNetflixStatus Authenticator = NGP_PLATFORM_NOT_CREATED;
    ImmutableNetflixStatus ServerError = new ImmutableNetflixStatus(StatusCode.SERVER_ERROR);

    // Configuration, ESN and crypto
    ImmutableNetflixStatus RequestQueue = FATAL_CONFIG_DOWNLOAD_FAILED;
    ImmutableNetflixStatus Request$ResourceLocationType = FATAL_CONFIG_BLACKLISTED;
    ImmutableNetflixStatus Request = ESN_MIGRATION_NO_CONNECTIVITY;
    ImmutableNetflixStatus NetworkDispatcher$NetworkCallback = DRM_FAILURE_CDM_GENERIC_ERROR;
    ImmutableNetflixStatus NoConnectionError = DRM_FAILURE_MEDIADRM_STATE_EXCEPTION;
    ImmutableNetflixStatus NetworkDispatcher$NetworkDispatcherListener = MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE;
    ImmutableNetflixStatus ParseError = MSL_LEGACY_CRYPTO;

    // Sign-in
    ImmutableNetflixStatus ByteArrayPool$1 = USER_SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID;
    ImmutableNetflixStatus ByteArrayPool = USER_SIGNIN_FAILURE_INCORRECT_PASSWORD;
    ImmutableNetflixStatus IFtlTarget = USER_SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION;
    ImmutableNetflixStatus VolleyLog$MarkerLog$Marker = USER_SIGNIN_THROTTLED;
    ImmutableNetflixStatus ClearCacheRequest = USER_SIGNIN_FAILURE_INELIGIBLE;
    ImmutableNetflixStatus HttpClientStack = NGP_ACCESS_APP_UPDATE_REQUIRED;
    ImmutableNetflixStatus BasicNetwork = NGP_LOGIN_INCORRECT_PHONE_NUMBER;
    ImmutableNetflixStatus ControlledInputStream = NGP_LOGIN_UNKNWON_ERROR;
    ImmutableNetflixStatus AndroidAuthenticator = USER_SIGNIN_FAILURE_DEFAULT;
    ImmutableNetflixStatus DiskBasedCache$1 = NGP_OFFLINE_TOKEN_EXPIRED;

    // SSO token
    ImmutableNetflixStatus DiskBasedCache$CountingInputStream = CREATE_SSO_TOKEN_FAILURE;
    ImmutableNetflixStatus DiskBasedCache = RENEW_SSO_TOKEN_FAILURE;
    ImmutableNetflixStatus DiskBasedCache$CacheHeader = SIGNIN_NO_SSO_TOKEN;
    ImmutableNetflixStatus HttpStack = CONSUME_SSO_TOKEN_FAILURE;

    // Logout
    ImmutableNetflixStatus VolleyLog = MSL_LOGOUT_USERAGENT_NOT_INITIALIZED;

    // Profile switch
    ImmutableNetflixStatus valueOf = PASSPORT_NOT_AVAILABLE;
    ImmutableNetflixStatus RequestQueue$RequestFilter = PASSPORT_INVALID;
    ImmutableNetflixStatus RequestQueue$1 = PROFILE_ACCESS_PIN_NOT_SUPPLIED;
    ImmutableNetflixStatus Response = PROFILE_ACCESS_PIN_INCORRECT;
    ImmutableNetflixStatus Response$Listener = UNEXPECTED_INTERNAL_FAILURE;
    ImmutableNetflixStatus RetryPolicy = FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER;
    ImmutableNetflixStatus ResponseDelivery = CUSTOMER_LOOKUP_FAILURE;
    ImmutableNetflixStatus Response$ErrorListener = CUSTOMER_NOT_FOUND;
    ImmutableNetflixStatus TimeoutError = GAMER_PROFILE_ID_CREATION_FAILURE;
    ImmutableNetflixStatus VolleyError = GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD;
    ImmutableNetflixStatus IFtlSession = NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR;
    ImmutableNetflixStatus VolleyLog$MarkerLog = MSL_SWITCH_PROFILE_FAILED;
}
