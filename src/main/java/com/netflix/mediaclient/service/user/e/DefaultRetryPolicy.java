package com.netflix.mediaclient.service.user.e;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LoginResponse;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LogoutResponse;
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileSwitchResponse;

/**
 * Factory for MSL requests. Each method attaches the credential registry before returning, so
 * callers get a request ready to send.
 */
public final class DefaultRetryPolicy {
  public static com.netflix.mediaclient.servicemgr.Cache$Entry BuildConfig(com.netflix.mediaclient.service.user.LoginCredentials config, MSLUserCredentialRegistry registry, Cache.AuthFailureError callback) {
    com.netflix.mediaclient.service.msl.e.Cache<LoginResponse.NgpLogin> request = new Cache(config, callback);
    request.AuthFailureError(registry);
    return request;
  }

  /**
   * Account-data refresh request, used by BaseAction and NotKnownToMslAction.
   */
  public static com.netflix.mediaclient.servicemgr.Cache$Entry Cache(MSLUserCredentialRegistry registry, CacheDispatcher$1.Cache callback) {
    com.netflix.mediaclient.service.msl.e.Cache<com.netflix.mediaclient.service.user.b.CacheDispatcher> request = new CacheDispatcher$1(callback);
    request.AuthFailureError(registry);
    return request;
  }

  public static com.netflix.mediaclient.servicemgr.Cache$Entry Cache$Entry(MSLUserCredentialRegistry registry, AuthFailureError.Entry callback) {
    com.netflix.mediaclient.service.msl.e.Cache<LogoutResponse.NGPLogout> request = new AuthFailureError(callback);
    request.AuthFailureError(registry);
    return request;
  }

  /**
   * first and second reach the request in the same order.
   */
  public static com.netflix.mediaclient.servicemgr.Cache$Entry Cache$Entry(String first, String second, MSLUserCredentialRegistry registry, ProfileSwitchRequest.ProfileSwitchCallback callback) {
    com.netflix.mediaclient.service.msl.e.Cache<ProfileSwitchResponse.NGPProfile> request = new ProfileSwitchRequest(first, second, callback);
    request.AuthFailureError(registry);
    return request;
  }
}
