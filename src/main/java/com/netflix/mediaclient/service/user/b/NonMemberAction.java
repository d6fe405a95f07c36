/*
 * Reports OK to the callback at once for a blank startup profile id, with no request.
 */
package com.netflix.mediaclient.service.user.b;

final class NonMemberAction extends BaseAction {
  NonMemberAction(com.netflix.mediaclient.service.ServiceProvider serviceManager) {
    super(serviceManager);
  }

  protected final void execute() {
    callback.onAccountActionDone(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
  }
}
