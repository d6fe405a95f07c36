/*
 * Signs a user in with a login and password over MSL, retrying a failed request once. attempt
 * points the shared credential registry at the placeholder id "TEMP_PROFILE_ID", then sends a
 * login request whose credentials delegate to that registry under the same placeholder. The reply
 * either triggers a retry, reports a failure, or passes the account data to storeAccount with a
 * PasswordLoginCompletion. The static reporters log a password sign-in event before calling the
 * Callback.
 */
package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.event.discrete.game.SignInSucceeded;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;

final class PasswordLogin extends SignInOperation {
    PasswordLogin(Handler handler, UserAgentImpl listener, com.netflix.mediaclient.service.msl.MslAgent mslEntry) {
        super(handler, listener, mslEntry);
    }

    /**
     * retry is true only on the first call from login and false on the repeat, so one login sends
     * at most two requests; for example, a failed first reply calls retry, and a failed second
     * reply calls reportFailure.
     */
    private void attempt(final String login, final String password, final Callback callback, final boolean retry) {
        userAgent.getUserData().getCredentialRegistry().getMslUserId();
        userAgent.getUserData().getCredentialRegistry().setUserId("TEMP_PROFILE_ID");
        com.netflix.mediaclient.service.user.e.LoginRequest.Callback credentialCallback = new com.netflix.mediaclient.service.user.e.LoginRequest.Callback() {
            @Override
            public void onLoginRequestDone(com.netflix.mediaclient.service.user.b.AccountData dispatcher, Status status) {
                // A success status that carries null account data takes the same failure path as
                // an error status.
                if (!status.isSuccess() || dispatcher == null) {
                    // A failed first attempt is retried once before the error is reported
                    if (retry) {
                        com.netflix.mediaclient.service.user.PasswordLogin.retry(PasswordLogin.this, login, password, callback);
                        return;
                    } else {
                        com.netflix.mediaclient.service.user.PasswordLogin.reportFailure(PasswordLogin.this, callback, status);
                        return;
                    }
                }
                PasswordLogin outer = PasswordLogin.this;
                Callback loginCallback = callback;
                // No status is reported here on success; storeAccount receives the account data
                // and a completion object that holds the login callback.
                outer.storeAccount(dispatcher, new PasswordLoginCompletion(outer, loginCallback));
            }
        };
        DelegatingMslUserCredentialRegistry profileRequest = new DelegatingMslUserCredentialRegistry("TEMP_PROFILE_ID", null, userAgent.getUserData().getCredentialRegistry());
        com.netflix.mediaclient.service.user.LoginCredentials credentials = new com.netflix.mediaclient.service.user.LoginCredentials(login,
                password, com.netflix.mediaclient.service.user.AvatarSize.SIZE_320, (byte) 0);
        userAgent.getUserRequests();
        mslAgent.send(com.netflix.mediaclient.service.user.e.UserRequestFactory.createLoginRequest(credentials, profileRequest, credentialCallback));
    }

    final void login(String login, String password, Callback callback) {
        attempt(login, password, callback, true);
    }

    /**
     * The status passed on is the failed reply's own, so callers see the request's error code.
     */
    static void reportFailure(PasswordLogin handler, Callback callback, Status status) {
        Logger.INSTANCE.logEvent(new SignInFailed(AuthType.password));
        callback.onPasswordLoginComplete(status);
    }

    static void retry(PasswordLogin handler, String login, String password, Callback callback) {
        handler.attempt(login, password, callback, false);
    }

    /**
     * Unlike reportFailure, this always reports the fixed OK status, and it sets the
     * "nf_user_status_loggedin" preference to true first.
     */
    static void reportSuccess(PasswordLogin handler, Callback callback) {
        Logger.INSTANCE.logEvent(new SignInSucceeded(AuthType.password));
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(handler.userAgent.getAppContext(), "nf_user_status_loggedin", true);
        callback.onPasswordLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    public interface Callback {
        void onPasswordLoginComplete(Status status);
    }
}
