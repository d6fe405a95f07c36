/*
 * Builds the four user requests: login, account refresh, logout and profile switch. Each method
 * constructs the concrete request with its inputs and callback, calls setCredentials on it with
 * the registry, and returns it typed only as DataRequest. The local is declared as MslRequest with
 * that request's reply type, and that type is where setCredentials comes from.
 */
package com.netflix.mediaclient.service.user.e;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LoginResponse;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LogoutResponse;
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileSwitchResponse;

/**
 * Factory for MSL requests. Each method attaches the credential registry before returning, so
 * callers get a request ready to send.
 */
public final class UserRequestFactory {
  public static com.netflix.mediaclient.servicemgr.DataRequest createLoginRequest(com.netflix.mediaclient.service.user.LoginCredentials config, MSLUserCredentialRegistry registry, LoginRequest.Callback callback) {
    // setCredentials runs after construction, so the LoginRequest constructor never sees the
    // registry.
    com.netflix.mediaclient.service.msl.e.MslRequest<LoginResponse.NgpLogin> request = new LoginRequest(config, callback);
    request.setCredentials(registry);
    return request;
  }

  /**
   * Account-data refresh request, used by BaseAction and NotKnownToMslAction.
   */
  public static com.netflix.mediaclient.servicemgr.DataRequest createRefreshAccountRequest(MSLUserCredentialRegistry registry, RefreshAccountRequest.Callback callback) {
    // Only the callback is passed in; the registry set next is the refresh request's sole other
    // input.
    com.netflix.mediaclient.service.msl.e.MslRequest<com.netflix.mediaclient.service.user.b.AccountData> request = new RefreshAccountRequest(callback);
    request.setCredentials(registry);
    return request;
  }

  public static com.netflix.mediaclient.servicemgr.DataRequest createLogoutRequest(MSLUserCredentialRegistry registry, LogoutRequest.Callback callback) {
    // Logout, like refresh, gets only its callback and the registry.
    com.netflix.mediaclient.service.msl.e.MslRequest<LogoutResponse.NGPLogout> request = new LogoutRequest(callback);
    request.setCredentials(registry);
    return request;
  }

  /**
   * first and second reach the request in the same order.
   */
  public static com.netflix.mediaclient.servicemgr.DataRequest createProfileSwitchRequest(String first, String second, MSLUserCredentialRegistry registry, ProfileSwitchRequest.ProfileSwitchCallback callback) {
    com.netflix.mediaclient.service.msl.e.MslRequest<ProfileSwitchResponse.NGPProfile> request = new ProfileSwitchRequest(first, second, callback);
    request.setCredentials(registry);
    return request;
  }
}
