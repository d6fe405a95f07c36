/*
 * Publishes one shared ImmutableNetflixStatus per status code, each wrapping the StatusCode of the
 * same name, so callers can return a ready-made status instead of building one. Every field is
 * implicitly public static final and is set in textual order when the interface is first
 * initialized. Several fields take their value from a static helper instead of a direct
 * constructor call. The interface can call the package-private ImmutableNetflixStatus constructor
 * because both are in the same package. Each of these statuses reports a null message and asks for
 * no display.
 */
package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

public interface NetflixStatusCodes {
  /**
   * Fields initialize top to bottom, so an initializer or helper that read a constant declared
   * further down would see null at that point.
   */
  ImmutableNetflixStatus OK = new ImmutableNetflixStatus(StatusCode.OK);
  
  ImmutableNetflixStatus UNKNOWN = initUnknown();
  
  // Helpers build some statuses that are not kept as constants.
  static ImmutableNetflixStatus initUnknown() {
    new ImmutableNetflixStatus(StatusCode.OBSOLETE_APP_VERSION);
    new ImmutableNetflixStatus(StatusCode.FORCED_TESTING_ERROR);
    return new ImmutableNetflixStatus(StatusCode.UNKNOWN);
  }
  
  /**
   * Neither status class overrides equals, so matching a constant by equals or == holds only for
   * the shared instance; a status built separately for the same code matches only through
   * getStatusCode.
   */
  ImmutableNetflixStatus NO_CONNECTIVITY = new ImmutableNetflixStatus(StatusCode.NO_CONNECTIVITY);
  
  ImmutableNetflixStatus INIT_SERVICE_TIMEOUT = new ImmutableNetflixStatus(StatusCode.INIT_SERVICE_TIMEOUT);
  
  ImmutableNetflixStatus MSL_FAILED_TO_CREATE_CLIENT_NOT_SUPPORTED_CRYPTO = initMslFailedToCreateClientNotSupportedCrypto();
  
  /**
   * Called once, from the field initializer just above; only its returned instance is stored.
   */
  static ImmutableNetflixStatus initMslFailedToCreateClientNotSupportedCrypto() {
    new ImmutableNetflixStatus(StatusCode.FATAL_ESN_BASED_CONFIG_DOWNLOAD_FAILED);
    new ImmutableNetflixStatus(StatusCode.INT_ERR_CB_NULL);
    return new ImmutableNetflixStatus(StatusCode.MSL_FAILED_TO_CREATE_CLIENT_NOT_SUPPORTED_CRYPTO);
  }
  
  /**
   * The client-creation failures here differ only in the code they wrap, so callers tell them
   * apart through getStatusCode; the message is null for all of them.
   */
  ImmutableNetflixStatus MSL_FAILED_TO_CREATE_CLIENT_ON_APPBOOT = new ImmutableNetflixStatus(StatusCode.MSL_FAILED_TO_CREATE_CLIENT_ON_APPBOOT);
  
  ImmutableNetflixStatus MSL_FAILED_TO_CREATE_CLIENT = new ImmutableNetflixStatus(StatusCode.MSL_FAILED_TO_CREATE_CLIENT);
  
  ImmutableNetflixStatus MSL_APPBOOT_RETRY_MAX_REACHED = new ImmutableNetflixStatus(StatusCode.MSL_APPBOOT_RETRY_MAX_REACHED);
  
  /**
   * Whether these DRM failures count as errors or network errors is decided by StatusCode, since
   * isError and isNetworkError only delegate to it.
   */
  ImmutableNetflixStatus DRM_FAILURE_GOOGLE_CDM_PROVISIONING_DENIED = new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_GOOGLE_CDM_PROVISIONING_DENIED);
  
  ImmutableNetflixStatus DRM_FAILURE_GOOGLE_DECLINED_PROVISIONING = new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_GOOGLE_DECLINED_PROVISIONING);
  
  ImmutableNetflixStatus DRM_FAILURE_CDM_FAILED_TO_PROVIDE_PROVISION_RESPONSE = new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_FAILED_TO_PROVIDE_PROVISION_RESPONSE);
  
  ImmutableNetflixStatus DRM_FAILURE_CDM_PROVISIONING_EMPTY = new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_PROVISIONING_EMPTY);
  
  ImmutableNetflixStatus DRM_FAILURE_CDM_PROVISIONING = new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_PROVISIONING);
  
  ImmutableNetflixStatus DRM_FAILURE_CDM_GENERIC_ERROR = new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_GENERIC_ERROR);
  
  ImmutableNetflixStatus MSL_BLACKLISTED_DEVICE_FAILBACK = initMslBlacklistedDeviceFailback();
  
  /**
   * Called once, from the field initializer just above; it builds seven statuses and returns the
   * last one, for MSL_BLACKLISTED_DEVICE_FAILBACK.
   */
  static ImmutableNetflixStatus initMslBlacklistedDeviceFailback() {
    new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_NOT_PROVISIONED);
    new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_SERVER_DENIED);
    new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_EXCEPTION);
    new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_KEY_SET_EMPTY);
    new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_RESOURCE_BUSY);
    new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_CDM_LICENSE_EMPTY);
    return new ImmutableNetflixStatus(StatusCode.MSL_BLACKLISTED_DEVICE_FAILBACK);
  }
  
  ImmutableNetflixStatus MSL_BLACKLISTED_DEVICE_FATAL = new ImmutableNetflixStatus(StatusCode.MSL_BLACKLISTED_DEVICE_FATAL);
  
  ImmutableNetflixStatus MSL_BAD_CHALLENGE = new ImmutableNetflixStatus(StatusCode.MSL_BAD_CHALLENGE);
  
  ImmutableNetflixStatus WIDEVINE_L1_ALL_ZEROS_SIGNATURE_CHALLENGE = new ImmutableNetflixStatus(StatusCode.WIDEVINE_L1_ALL_ZEROS_SIGNATURE_CHALLENGE);
  
  ImmutableNetflixStatus DRM_FAILURE_MEDIADRM_STATE_EXCEPTION = new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_MEDIADRM_STATE_EXCEPTION);
  
  ImmutableNetflixStatus WIDEVINE_PLUGIN_IN_BAD_STATE = initWidevinePluginInBadState();
  
  /**
   * Called once, from the field initializer just above it.
   */
  static ImmutableNetflixStatus initWidevinePluginInBadState() {
    new ImmutableNetflixStatus(StatusCode.DRM_FAILURE_MEDIADRM_RESET);
    return new ImmutableNetflixStatus(StatusCode.WIDEVINE_PLUGIN_IN_BAD_STATE);
  }
  
  ImmutableNetflixStatus MSL_LEGACY_CRYPTO = new ImmutableNetflixStatus(StatusCode.MSL_LEGACY_CRYPTO);
  
  ImmutableNetflixStatus INTERNAL_ERROR = new ImmutableNetflixStatus(StatusCode.INTERNAL_ERROR);
  
  ImmutableNetflixStatus PRIMARY_PROFILE_NOT_FOUND = initPrimaryProfileNotFound();
  
  /**
   * Called once for PRIMARY_PROFILE_NOT_FOUND; the returned instance becomes that constant.
   */
  static ImmutableNetflixStatus initPrimaryProfileNotFound() {
    new ImmutableNetflixStatus(StatusCode.INT_ERR_RESOURCE_URL_NULL);
    new ImmutableNetflixStatus(StatusCode.INT_ERR_SERVICE_DISCONNECTED);
    return new ImmutableNetflixStatus(StatusCode.PRIMARY_PROFILE_NOT_FOUND);
  }
  
  ImmutableNetflixStatus MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE = new ImmutableNetflixStatus(StatusCode.MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE);
  
  ImmutableNetflixStatus ESN_MIGRATION_NO_CONNECTIVITY = new ImmutableNetflixStatus(StatusCode.ESN_MIGRATION_NO_CONNECTIVITY);
  
  ImmutableNetflixStatus FATAL_CONFIG_DOWNLOAD_FAILED = initFatalConfigDownloadFailed();
  
  /**
   * Called once for FATAL_CONFIG_DOWNLOAD_FAILED; the returned instance becomes that constant.
   */
  static ImmutableNetflixStatus initFatalConfigDownloadFailed() {
    new ImmutableNetflixStatus(StatusCode.API_REQUEST_UNSUCCESSFUL);
    return new ImmutableNetflixStatus(StatusCode.FATAL_CONFIG_DOWNLOAD_FAILED);
  }
  
  ImmutableNetflixStatus FATAL_CONFIG_BLACKLISTED = new ImmutableNetflixStatus(StatusCode.FATAL_CONFIG_BLACKLISTED);
  
  ImmutableNetflixStatus PASSPORT_NOT_AVAILABLE = initPassportNotAvailable();
  
  /**
   * Called once for PASSPORT_NOT_AVAILABLE; the returned instance becomes that constant.
   */
  static ImmutableNetflixStatus initPassportNotAvailable() {
    new ImmutableNetflixStatus(StatusCode.UNABLE_TO_GET_DEVICE_ID);
    return new ImmutableNetflixStatus(StatusCode.PASSPORT_NOT_AVAILABLE);
  }
  
  ImmutableNetflixStatus PASSPORT_INVALID = new ImmutableNetflixStatus(StatusCode.PASSPORT_INVALID);
  
  ImmutableNetflixStatus PROFILE_ACCESS_PIN_NOT_SUPPLIED = new ImmutableNetflixStatus(StatusCode.PROFILE_ACCESS_PIN_NOT_SUPPLIED);
  
  ImmutableNetflixStatus PROFILE_ACCESS_PIN_INCORRECT = new ImmutableNetflixStatus(StatusCode.PROFILE_ACCESS_PIN_INCORRECT);
  
  ImmutableNetflixStatus UNEXPECTED_INTERNAL_FAILURE = new ImmutableNetflixStatus(StatusCode.UNEXPECTED_INTERNAL_FAILURE);
  
  ImmutableNetflixStatus FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER = new ImmutableNetflixStatus(StatusCode.FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER);
  
  ImmutableNetflixStatus CUSTOMER_LOOKUP_FAILURE = new ImmutableNetflixStatus(StatusCode.CUSTOMER_LOOKUP_FAILURE);
  
  ImmutableNetflixStatus CUSTOMER_NOT_FOUND = new ImmutableNetflixStatus(StatusCode.CUSTOMER_NOT_FOUND);
  
  ImmutableNetflixStatus GAMER_PROFILE_ID_CREATION_FAILURE = new ImmutableNetflixStatus(StatusCode.GAMER_PROFILE_ID_CREATION_FAILURE);
  
  ImmutableNetflixStatus GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD = new ImmutableNetflixStatus(StatusCode.GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD);
  
  ImmutableNetflixStatus MSL_SWITCH_PROFILE_FAILED = new ImmutableNetflixStatus(StatusCode.MSL_SWITCH_PROFILE_FAILED);
  
  ImmutableNetflixStatus MSL_LOGOUT_FAILED = new ImmutableNetflixStatus(StatusCode.MSL_LOGOUT_FAILED);
  
  ImmutableNetflixStatus MSL_LOGOUT_USERAGENT_NOT_INITIALIZED = initMslLogoutUseragentNotInitialized();
  
  /**
   * Called once for MSL_LOGOUT_USERAGENT_NOT_INITIALIZED; the returned instance becomes that
   * constant.
   */
  static ImmutableNetflixStatus initMslLogoutUseragentNotInitialized() {
    new ImmutableNetflixStatus(StatusCode.MSL_LOGOUT_ALREADY_IN_PROGRESS);
    return new ImmutableNetflixStatus(StatusCode.MSL_LOGOUT_USERAGENT_NOT_INITIALIZED);
  }
  
  ImmutableNetflixStatus NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR = new ImmutableNetflixStatus(StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR);
  
  ImmutableNetflixStatus NGP_PLATFORM_NOT_CREATED = new ImmutableNetflixStatus(StatusCode.NGP_PLATFORM_NOT_CREATED);
  
  /**
   * Sign-in failures run from here to the token constants at the end; a constant added here keeps
   * the naming rule only if it wraps the StatusCode of the same name.
   */
  ImmutableNetflixStatus USER_SIGNIN_THROTTLED = new ImmutableNetflixStatus(StatusCode.USER_SIGNIN_THROTTLED);
  
  ImmutableNetflixStatus USER_SIGNIN_FAILURE_DEFAULT = new ImmutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_DEFAULT);
  
  ImmutableNetflixStatus USER_SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION = new ImmutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION);
  
  ImmutableNetflixStatus USER_SIGNIN_FAILURE_INCORRECT_PASSWORD = new ImmutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_INCORRECT_PASSWORD);
  
  ImmutableNetflixStatus USER_SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID = new ImmutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID);
  
  ImmutableNetflixStatus USER_SIGNIN_FAILURE_INELIGIBLE = new ImmutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_INELIGIBLE);
  
  ImmutableNetflixStatus NGP_LOGIN_INCORRECT_PHONE_NUMBER = new ImmutableNetflixStatus(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER);
  
  /**
   * The name keeps the spelling of the StatusCode it wraps, so references must match it exactly.
   */
  ImmutableNetflixStatus NGP_LOGIN_UNKNWON_ERROR = new ImmutableNetflixStatus(StatusCode.NGP_LOGIN_UNKNWON_ERROR);
  
  ImmutableNetflixStatus NGP_OFFLINE_TOKEN_EXPIRED = new ImmutableNetflixStatus(StatusCode.NGP_OFFLINE_TOKEN_EXPIRED);
  
  ImmutableNetflixStatus NGP_ACCESS_APP_UPDATE_REQUIRED = new ImmutableNetflixStatus(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED);
  
  ImmutableNetflixStatus CREATE_SSO_TOKEN_FAILURE = new ImmutableNetflixStatus(StatusCode.CREATE_SSO_TOKEN_FAILURE);
  
  ImmutableNetflixStatus RENEW_SSO_TOKEN_FAILURE = new ImmutableNetflixStatus(StatusCode.RENEW_SSO_TOKEN_FAILURE);
  
  ImmutableNetflixStatus SIGNIN_NO_SSO_TOKEN = new ImmutableNetflixStatus(StatusCode.SIGNIN_NO_SSO_TOKEN);
  
  ImmutableNetflixStatus CONSUME_SSO_TOKEN_FAILURE = new ImmutableNetflixStatus(StatusCode.CONSUME_SSO_TOKEN_FAILURE);
}
