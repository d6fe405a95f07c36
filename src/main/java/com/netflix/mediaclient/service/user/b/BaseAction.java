/*
 * Base for the account actions. It reaches the MSL, user and configuration agents through the
 * shared service provider, and it starts a configuration fetch on every run. requestAccountData
 * sends a refresh-account request over MSL and ends the action through the stored callback. Each
 * subclass shown finishes its execute by calling the callback, either directly or through
 * requestAccountData.
 */
package com.netflix.mediaclient.service.user.b;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.user.UserAgentImpl;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.e.RefreshAccountRequest;
import com.netflix.mediaclient.util.StringUtils;

/**
 * Shared flow for account actions. run stores the callback and then runs execute, so any
 * subclass may call the callback from inside execute.
 */
abstract class BaseAction implements AccountAction {
  protected AccountActionCallback callback;
  /**
   * Set once at construction: true when the startup profile id read then is not blank. run passes
   * it to startConfigFetch.
   */
  private boolean userGuidCheck;
  private com.netflix.mediaclient.service.ServiceProvider serviceManager;
  private String userGuid;

  BaseAction(com.netflix.mediaclient.service.ServiceProvider serviceManager) {
    this.serviceManager = serviceManager;
    userGuid = ((UserAgentImpl) serviceManager
        .getAgent(UserAgent.class)).getUserData().getStartupProfileId();
    userGuidCheck = StringUtils.isNotBlank(userGuid);
  }

  protected final com.netflix.mediaclient.service.msl.MslAgentImpl getMslAgent() {
    return ((com.netflix.mediaclient.service.msl.MslAgentImpl) serviceManager
        .getAgent(com.netflix.mediaclient.service.msl.MslAgent.class));
  }

  protected final UserAgentImpl getUserAgent() {
    return ((UserAgentImpl) serviceManager.getAgent(UserAgent.class));
  }

  protected final ConfigurationAgent getConfigurationAgent() {
    return (serviceManager.getAgent(ConfigurationAgent.class));
  }

  public final void run(AccountActionCallback callback) {
    // The configuration fetch is started but not waited on before execute runs.
    serviceManager.getAgent(ConfigurationAgent.class).startConfigFetch(
        ((UserAgentImpl) serviceManager
            .getAgent(UserAgent.class)).getUserData().getCredentialRegistry(), userGuidCheck, null);
    // This must come before execute, because subclasses read callback inside execute, and
    // NonMemberAction does so straight away.
    this.callback = callback;
    execute();
  }

  // Refreshes the account data over MSL, then reports success to the callback.
  public final void requestAccountData() {
    RefreshAccountRequest.Callback listener = new RefreshAccountRequest.Callback() {
      public final void onAccountDataRefreshDone(
          AccountData accountData, Status status) {
        // Profiles are replaced only on success. The profile gate check and the OK callback run
        // whatever the status, so a failed refresh still ends the action as OK.
        if (status.isSuccess()) {
          getUserAgent().getUserData()
              .refreshProfiles(accountData.getProfiles(), true);
        }
        getUserAgent().getUserData().showProfileGateIfPinLocked(true);
        callback.onAccountActionDone(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
      }
    };
    com.netflix.mediaclient.service.msl.MslAgentImpl mslAgent = getMslAgent();
    getUserAgent().getUserRequests();
    // The request uses the user data's own credential registry; the listener above completes the
    // action when the refresh finishes.
    mslAgent.send(com.netflix.mediaclient.service.user.e.UserRequestFactory.createRefreshAccountRequest(
        getUserAgent().getUserData().getCredentialRegistry(), listener));
  }

  protected abstract void execute();
}
