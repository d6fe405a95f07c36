/*
 * Runs when MSL already holds a token for the profile: it syncs the SSO token unless SSO is
 * disabled, then refreshes account data.
 */
package com.netflix.mediaclient.service.user.b;

final class KnownToMslAction extends BaseAction {
  KnownToMslAction(com.netflix.mediaclient.service.ServiceProvider serviceManager) {
    super(serviceManager);
  }

  protected final void execute() {
    if (!getConfigurationAgent().isSsoDisabled())
      getUserAgent().getSsoTokenSync().syncSsoToken();
    requestAccountData();
  }
}
