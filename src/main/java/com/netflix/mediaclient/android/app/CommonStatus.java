package com.netflix.mediaclient.android.app;

/**
 * The crypto statuses under the names the crypto manager uses; each is a NetflixStatusCodes
 * constant.
 */
public interface CommonStatus {
    ImmutableNetflixStatus LEGACY_CRYPTO_AFTER_WIDEVINE = NetflixStatusCodes.MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE;
    ImmutableNetflixStatus LEGACY_CRYPTO_NOT_SUPPORTED = NetflixStatusCodes.MSL_LEGACY_CRYPTO;
    ImmutableNetflixStatus UNSUPPORTED_CRYPTO_SCHEME = NetflixStatusCodes.MSL_FAILED_TO_CREATE_CLIENT_NOT_SUPPORTED_CRYPTO;
}
