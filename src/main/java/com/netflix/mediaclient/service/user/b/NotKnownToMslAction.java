/*
 * Handles a startup profile whose user id token MSL does not hold. execute reads MSL's current
 * user data. If there is none, or it belongs to another owner, stored user data is cleared and OK
 * is reported. Otherwise it builds credentials from the cached master and user id tokens and sends
 * a refresh-account request. handleResult either adopts the cached owner and refreshes again, or
 * clears stored data.
 */
package com.netflix.mediaclient.service.user.b;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserDataStore;
import com.netflix.msl.f.UserIdTokenAuthenticationData;

final class NotKnownToMslAction extends BaseAction {
  /**
   * Startup profile id from AccountData.actionFor; it is compared with the cached owner and used
   * as the profile to restore.
   */
  private String ownerGuid;

  NotKnownToMslAction(com.netflix.mediaclient.service.ServiceProvider serviceManager, String ownerGuid) {
    super(serviceManager);
    this.ownerGuid = ownerGuid;
  }

  private void handleResult(com.netflix.msl.f.UserAuthenticationData credentials, com.netflix.mediaclient.util.MslUserData cache,
      AccountData accountData, Status status) {
    if (status.isSuccess()) {
      // Sets the registry's user id before requestAccountData builds its request from that same
      // registry.
      getUserAgent().getUserData().getCredentialRegistry().setUserId(cache.ownerGuid);
      UserDataStore networkResponse = getUserAgent().getUserData();
      // Profile selection is skipped when no profiles are loaded yet.
      if (networkResponse.getProfiles() != null) {
        networkResponse.selectProfile(ownerGuid,
            com.netflix.mediaclient.service.user.ProfileSelectReason.restoreProfile);
      }
      getUserAgent().getSsoTokenSync().syncSsoToken();
      // No callback call here: requestAccountData reports to the callback itself.
      requestAccountData();
      return;
    }
    credentials.getClass().getSimpleName();
    // A failed refresh is handled like a cache mismatch: data is cleared and the status is still
    // OK.
    getUserAgent().clearStoredUserData();
    callback.onAccountActionDone(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
  }

  protected final void execute() {
    final com.netflix.mediaclient.util.MslUserData cache = getMslAgent().getCurrentUserData();
    // Example: startup id A with MSL cache owned by B, or no cache at all, leads to clear and OK
    // without any request.
    if (cache == null || !ownerGuid.equals(cache.ownerGuid)) {
      getUserAgent().clearStoredUserData();
      callback.onAccountActionDone(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
      return;
    }
    final com.netflix.msl.f.UserAuthenticationData credentials = new UserIdTokenAuthenticationData(cache.masterToken,
        cache.userIdToken);
    com.netflix.mediaclient.service.user.e.RefreshAccountRequest.Callback listener =
        new com.netflix.mediaclient.service.user.e.RefreshAccountRequest.Callback() {
      public final void onAccountDataRefreshDone(
          AccountData accountData, Status status) {
        handleResult(credentials, cache, accountData, status);
      }
    };
    getUserAgent().getUserRequests();
    // Unlike requestAccountData, this request uses a delegating registry built from the cached
    // owner GUID, the token credentials and the user data's registry.
    com.netflix.mediaclient.servicemgr.DataRequest request = com.netflix.mediaclient.service.user.e.UserRequestFactory.createRefreshAccountRequest(
        com.netflix.mediaclient.service.user.LoginCredentials.delegatingRegistry(cache.ownerGuid, credentials,
            getUserAgent().getUserData().getCredentialRegistry()), listener);
    getMslAgent().send(request);
  }
}
