package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;

/**
 * Base of the sign-in operations: keeps the account a sign-in request returned (its user and its
 * profiles) and tells the entry whether it could.
 */
abstract class SignInOperation extends UserAgentOperation {
    SignInOperation(Handler handler, UserAgentImpl listener, com.netflix.mediaclient.service.msl.MslAgent entry) {
        super(handler, listener, entry);
    }

    interface Completion {
        void onSuccess();

        void onFailure(Status status);
    }

    /**
     * An account without a primary profile has no user and fails with the default sign-in status.
     */
    final void storeAccount(com.netflix.mediaclient.service.user.b.AccountData accountData, Completion entry) {
        if (accountData == null || accountData.getUser() == null) {
            entry.onFailure(com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_FAILURE_DEFAULT);
            return;
        }
        userData.setUser(accountData.getUser());
        userData.setProfiles(accountData.getProfiles());
        entry.onSuccess();
    }
}
