/*
 * Sends a fixed GraphQL logout mutation as an MSL request and reports the outcome to an optional
 * callback. parse builds a LogoutResponse and extracts ngpLogout, throwing VolleyError if any
 * level is missing. onSuccess maps a non-null reason to SERVER_ERROR and otherwise passes the
 * message with OK. onFailure passes a null message with the failure status.
 */
package com.netflix.mediaclient.service.user.e;

import com.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LogoutResponse;

public final class LogoutRequest extends com.netflix.mediaclient.service.msl.e.MslGraphQLRequest {
  private final Callback callback;
  /**
   * Holds the last parsed response; it is assigned even when the checks that follow then fail.
   */
  private LogoutResponse logoutResponse;
  private final String query;

  LogoutRequest(Callback callback) {
    this.callback = callback;
    StringBuilder builder = new StringBuilder().append("mutation { ngpLogout { ");
    query = builder.append("... on NGPLogoutSuccess { message } ")
        .append("... on NGPLogoutFailure {reason }}}").toString();
  }

  private LogoutResponse.NGPLogout parseLogoutResponse(String response) throws VolleyError {
    try {
      logoutResponse = new LogoutResponse(response);
      if ((this.logoutResponse.response == null) || (this.logoutResponse.response.data == null) || (this.logoutResponse.response.data.ngpLogout == null)) {
        throw new VolleyError("Empty Logout Response");
      }
    }
    catch (Throwable error) {
      // This also catches the Empty Logout Response error thrown above, so callers get a
      // VolleyError wrapping that first VolleyError.
      throw new VolleyError(error);
    }
    return this.logoutResponse.response.data.ngpLogout;
  }

  public final Object getRequestType() {
    return com.netflix.mediaclient.net.RequestType.LOGOUT;
  }

  protected final void onFailure(Status status) {
    // With a null callback, the outcome is dropped.
    if (callback != null)
      callback.onLogoutRequestDone(null, status);
  }

  protected final String getRequestName() {
    return "LogoutMSLRequest";
  }

  protected final Object parse(String response) throws VolleyError {
    return parseLogoutResponse(response);
  }

  protected final String getQuery() {
    return query;
  }

  protected final void onSuccess(Object result) {
    LogoutResponse.NGPLogout logout = (LogoutResponse.NGPLogout) result;
    if (this.callback != null) {
      // A reason wins: a result with both reason and message reports the reason as SERVER_ERROR.
      if (logout.reason != null) {
        this.callback.onLogoutRequestDone(logout.reason,
            com.netflix.mediaclient.android.app.StatusCodes.SERVER_ERROR);
        return;
      }
      this.callback.onLogoutRequestDone(logout.message,
          com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }
  }

  public static abstract interface Callback {
    public abstract void onLogoutRequestDone(String message, Status status);
  }
}
