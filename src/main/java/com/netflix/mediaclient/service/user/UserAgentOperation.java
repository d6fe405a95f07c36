package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;

/**
 * Base for operations that share a handler, a listener and an entry; the remaining fields are read
 * from the listener once, at construction.
 */
abstract class UserAgentOperation {
    protected final Handler handler;
    protected final UserAgentImpl userAgent;
    protected final com.netflix.mediaclient.service.msl.MslAgent mslAgent;
    protected final Context context;
    protected final UserDataStore userData;
    protected final String packageName;
    protected final SsoTokenSync ssoTokens;

    UserAgentOperation(Handler handler, UserAgentImpl listener,
            com.netflix.mediaclient.service.msl.MslAgent entry) {
        this.handler = handler;
        this.userAgent = listener;
        this.mslAgent = entry;
        this.context = listener.getAppContext();
        this.userData = listener.getUserData();
        // The package name is read once here, at construction time.
        this.packageName = this.userData.getPackageName();
        this.ssoTokens = listener.getSsoTokenSync();
    }

    // Requests an account data refresh and stores the refreshed account when it succeeds.
    final void refreshAccountData() {
        com.netflix.mediaclient.service.user.e.RefreshAccountRequest.Callback callback = new com.netflix.mediaclient.service.user.e.RefreshAccountRequest.Callback() {
            @Override
            public void onAccountDataRefreshDone(com.netflix.mediaclient.service.user.b.AccountData accountData,
                    Status res) {
                // Account data is stored only when this status check passes; otherwise the stored
                // account is left unchanged.
                if (res.isSuccess()) {
                    UserAgentOperation.this.userData.refreshProfiles(accountData.getProfiles(), false);
                }
            }
        };
        com.netflix.mediaclient.service.msl.MslAgent entry = this.mslAgent;
        // This listener call runs before the refresh request is handed to the entry.
        this.userAgent.getUserRequests();
        entry.send(com.netflix.mediaclient.service.user.e.UserRequestFactory.createRefreshAccountRequest(this.userData.getCredentialRegistry(),
                callback));
    }
}
