/*
 * Coordinates sign-in, sign-out and profile selection with the MSL, configuration and logging
 * agents and the shared store. Password and SSO login both record the current time as the last
 * serviced logout time. performSharedLogoutCheck later compares that time with the shared store's
 * sign-out time to decide whether another app's sign-out must be serviced here. A logout passes
 * cannotStartLogout, which claims the logoutInProgress flag, then sends a logout request.
 * finishLogout then clears caches, cookies, MSL tokens and stored user data and notifies the
 * status listener. Profile selection builds an online or offline ProfileSwitch on each call.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignedOut;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.api.ProfileGateReason;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.ThreadUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * User agent: keeps login state in responseHolder and runs login, logout, profile selection, sso
 * sign-in and shared-logout checks. responseHolder is created in setServiceProvider(entry). Most methods
 * dereference it without a null check, so setServiceProvider(entry) must run first.
 */
public class UserAgentImpl extends com.netflix.mediaclient.service.BaseAgent implements UserAgent, com.netflix.mediaclient.service.user.b.AccountActionCallback {
    /**
     * Null until setListener runs. It is passed to ProfilePinCache for logout posts, and profile
     * switches read it through getStatusListener.
     */
    private UserStatusListener statusListener;
    private SsoTokenSync ssoTokenSync;
    private com.netflix.mediaclient.service.user.e.UserRequestFactory userRequests;
    /**
     * Written by setDeleteUserDataPending and read and cleared once by oneTimeDeleteUserData.
     */
    private boolean deleteUserDataPending;
    private UserDataStore responseHolder;
    /**
     * Set when a logout request is started, so a second one is refused. Cleared by loginUser, by
     * the logout request's completion callback and, for an MSL logout, once it has finished.
     */
    private final AtomicBoolean logoutInProgress = new AtomicBoolean(false);

    @Override
    public final void onAccountActionDone(Status status) {
        status.isSuccess();
        // Every status, successful or not, is recorded through setStatus.
        setStatus(status);
    }

    public UserAgentImpl(PlatformClientContext platformClientContext, String[] strArr) {
        super(platformClientContext, strArr);
    }

    /**
     * Static accessor that the anonymous login callback in loginUser uses to reach responseHolder.
     */
    static UserDataStore userDataOf(UserAgentImpl listener) {
        return listener.responseHolder;
    }

    /**
     * The second argument is always null, and a null callback makes this a no-op, so logouts with
     * no caller report nowhere.
     */
    static void notifyLogoutComplete(Status status, String profileGuid, UserAgentCallback userAgentCallback) {
        if (userAgentCallback != null) {
            userAgentCallback.onLogoutComplete(status, null, profileGuid);
        }
    }

    final void setDeleteUserDataPending(boolean deleteUserData) {
        this.deleteUserDataPending = deleteUserData;
    }

    public final void clearStoredUserData() {
        this.serviceProvider.getAgent(ConfigurationAgent.class);
        this.responseHolder.clearStoredUserData();
    }

    /**
     * Needs responseHolder from setServiceProvider(entry). ssoTokenSync and userRequests are created here, so
     * their getters return null until this has run.
     */
    @Override
    protected void onInitialize() {
        userRequests = new com.netflix.mediaclient.service.user.e.UserRequestFactory();
        this.ssoTokenSync = new SsoTokenSync(getAppContext(), this.serviceProvider);
        // restore() runs before the account action is built, so the action sees persisted user
        // data rather than an empty store.
        this.responseHolder.restore();
        // Runs with this agent as the callback, so the action's result arrives in
        // onAccountActionDone and ends in setStatus.
        com.netflix.mediaclient.service.user.b.AccountData.actionFor(this.serviceProvider, this.responseHolder).run(this);
    }

    public final com.netflix.mediaclient.service.user.e.UserRequestFactory getUserRequests() {
        return this.userRequests;
    }

    public final UserDataStore getUserData() {
        return this.responseHolder;
    }

    public final SsoTokenSync getSsoTokenSync() {
        return this.ssoTokenSync;
    }

    @Override
    public String getName() {
        return "user";
    }

    public final UserStatusListener getStatusListener() {
        return this.statusListener;
    }

    @Override
    public void setServiceProvider(com.netflix.mediaclient.service.ServiceProvider entry) {
        super.setServiceProvider(entry);
        // Each call builds a fresh store and replaces any earlier responseHolder along with its
        // state.
        this.responseHolder = new UserDataStore(getClientContext(), getHandler(), entry);
    }

    @Override
    public UserAgent.UserState getUserState() {
        return this.responseHolder.getUserState();
    }

    @Override
    public boolean isUserLoggedIn() {
        // Any state other than NotSignedIn counts as logged in, including states between sign-in
        // and profile selection.
        return this.responseHolder.getUserState() != UserAgent.UserState.NotSignedIn;
    }

    @Override
    public void setListener(UserStatusListener userStatusListener) {
        this.statusListener = userStatusListener;
    }

    @Override
    public UserProfile getCurrentProfile() {
        return this.responseHolder.getCurrentProfile();
    }

    @Override
    public boolean isCurrentProfileActivated() {
        return this.responseHolder.isProfileSwitched();
    }

    @Override
    public String getCurrentProfileGuid() {
        // Null when no profile is current; otherwise the guid of the store's current profile.
        if (this.responseHolder.getCurrentProfile() == null) {
            return null;
        }
        return this.responseHolder.getCurrentProfile().getProfileGuid();
    }

    @Override
    public String getCurrentAppLanguage() {
        UserProfile profile = this.responseHolder.getCurrentProfile();
        // The profile language is used only when StringUtils.isNotBlank accepts it. Otherwise
        // the value comes from the context-wide setting.
        if (profile != null && StringUtils.isNotBlank(profile.getPrimaryLanguage())) {
            return profile.getPrimaryLanguage();
        }
        return com.netflix.android.a.BuildConfig.noConnectionError(getAppContext()).getAppLanguage();
    }

    @Override
    public UserProfile[] getAllProfiles() {
        if (this.responseHolder.getProfiles() != null) {
            // Returns a new array of the stored profiles, and null rather than an empty array when
            // the store has no list.
            return this.responseHolder.getProfiles().toArray(new UserProfile[0]);
        }
        return null;
    }

    @Override
    public void loginUser(String email, String password, UserAgentCallback userAgentCallback) {
        Context context = getAppContext();
        // Recording now as the serviced logout time means performSharedLogoutCheck ignores shared
        // sign-outs written before this login. For example, a stored sign-out time of 1000 and a
        // login at 5000 give 5000 < 1000, which is false, so nothing is serviced.
        com.netflix.mediaclient.util.PreferenceUtils.putLong(context, "pref_ngp_logout_serviced_time", System.currentTimeMillis());
        com.netflix.mediaclient.util.PreferenceUtils.commit(context);
        // Resets the flag so a logout after this login is not refused as already in progress.
        this.logoutInProgress.set(false);
        PasswordLogin.Callback loginListener = new PasswordLogin.Callback() {
            @Override
            public void onPasswordLoginComplete(Status status) {
                // The result and the store's user are posted on the handler rather than passed to
                // the caller directly from the login flow.
                UserAgentHelper.postLoginResult(UserAgentImpl.this.getHandler(), status,
                        UserAgentImpl.userDataOf(UserAgentImpl.this).getUser(), userAgentCallback);
            }
        };
        // A new PasswordLogin is built per call, bound to this agent's handler and the MSL agent.
        new PasswordLogin(getHandler(), this, this.serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class)).login(email, password, loginListener);
    }

    @Override
    public synchronized void requestNgpAccessLogout(UserAgent.LogoutReason logoutReason) {
        // Passes no callback, so the outcome of an access logout reaches nobody through
        // onLogoutComplete.
        performClientLogout(logoutReason, null);
    }

    @Override
    public synchronized void requestSharedLogout() {
        // Shared logout is skipped entirely while isSharedLogoutDisabled() is true.
        if (!this.serviceProvider.getAgent(ConfigurationAgent.class).isSharedLogoutDisabled()) {
            performClientLogout(UserAgent.LogoutReason.SharedLogout, null);
        }
    }

    /**
     * Returns true, after reporting to the callback, when no logout request should be started.
     */
    private synchronized boolean cannotStartLogout(UserAgentCallback userAgentCallback) {
        // The checks run in order: isReady(), then logged-in state, then the
        // in-progress flag. The flag is claimed only when the first two pass. Each refusal reports
        // a status to a non-null callback.
        if (!isReady()) {
            Status status = com.netflix.mediaclient.android.app.NetflixStatusCodes.MSL_LOGOUT_USERAGENT_NOT_INITIALIZED;
            if (userAgentCallback != null) {
                userAgentCallback.onLogoutComplete(status, null, null);
            }
            return true;
        }
        if (!isUserLoggedIn()) {
            // A user who is already logged out counts as a finished logout, so the callback gets
            // OK rather than an error.
            Status status2 = com.netflix.mediaclient.android.app.NetflixStatusCodes.OK;
            if (userAgentCallback != null) {
                userAgentCallback.onLogoutComplete(status2, null, null);
            }
            return true;
        } else if (!this.logoutInProgress.getAndSet(true)) {
            return false;
        } else {
            // A logout already running also reports OK, so a second caller gets the same status as
            // a completed logout.
            Status status3 = com.netflix.mediaclient.android.app.NetflixStatusCodes.OK;
            if (userAgentCallback != null) {
                userAgentCallback.onLogoutComplete(status3, null, null);
            }
            return true;
        }
    }

    @Override
    public synchronized void logoutUser(UserAgentCallback userAgentCallback) {
        performClientLogout(UserAgent.LogoutReason.UserInitiated, userAgentCallback);
    }

    private synchronized void performClientLogout(UserAgent.LogoutReason logoutReason, final UserAgentCallback userAgentCallback) {
        // Every reason except SharedLogout first notifies ssoTokenSync with the caller name.
        if (logoutReason != UserAgent.LogoutReason.SharedLogout) {
            // This runs before the readiness and logged-in checks, so the SSO token is cleared
            // even when no logout request is sent.
            this.ssoTokenSync.clearSsoToken("performClientLogout");
        }
        if (!cannotStartLogout(userAgentCallback)) {
            com.netflix.mediaclient.service.DebugEventLogger.logLogout(logoutReason.getValue());
            // The request carries the current MSL user id and registry with no token data
            // attached.
            String userId = getMSLUserCredentialRegistry().getMslUserId();
            CurrentUserCredentialRegistry credentials = this.responseHolder.getCredentialRegistry();
            sendToNetworkAgent(com.netflix.mediaclient.service.user.e.UserRequestFactory.createLogoutRequest(new DelegatingMslUserCredentialRegistry(userId, null, credentials), new com.netflix.mediaclient.service.user.e.LogoutRequest.Callback() {
                @Override
                public void onLogoutRequestDone(String str2, Status status) {
                    // The flag is released only in the response callback, so further logouts are
                    // refused until the request answers.
                    UserAgentImpl.this.logoutInProgress.set(false);
                    status.isSuccess();
                    // Cleanup and the OK notification run whether the request succeeded or not.
                    UserAgentImpl.this.finishLogout(logoutReason);
                    UserAgentImpl.notifyLogoutComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK, null, userAgentCallback);
                }
            }));
        }
    }

    @Override
    public void requestMslLogout() {
        // As in performClientLogout, the SSO token is cleared before the checks, even when no
        // logout follows.
        this.ssoTokenSync.clearSsoToken("requestMslLogout");
        if (!cannotStartLogout(null)) {
            com.netflix.mediaclient.service.DebugEventLogger.logLogout(UserAgent.LogoutReason.MSL.getValue());
            String userId = getMSLUserCredentialRegistry().getMslUserId();
            CurrentUserCredentialRegistry credentials = this.responseHolder.getCredentialRegistry();
            // No response callback is given: cleanup runs right after sending without waiting for
            // the reply, and only then is the flag released.
            sendToNetworkAgent(com.netflix.mediaclient.service.user.e.UserRequestFactory.createLogoutRequest(new DelegatingMslUserCredentialRegistry(userId, null, credentials), null));
            finishLogout(UserAgent.LogoutReason.MSL);
            this.logoutInProgress.set(false);
        }
    }

    @Override
    public MSLUserCredentialRegistry getMSLUserCredentialRegistry() {
        return this.responseHolder.getCredentialRegistry();
    }

    @Override
    public MSLUserCredentialRegistry getMSLUserCredentialRegistry(String userId) {
        com.netflix.mediaclient.service.msl.MslAgent mslEntry = this.serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class);
        // Returns null for a userId that StringUtils.isBlank rejects or that the msl entry does
        // not know.
        if (StringUtils.isBlank(userId)) {
            return null;
        }
        if (!mslEntry.hasUserIdToken(userId)) {
            return null;
        }
        return new UserIdMslCredentialRegistry(userId);
    }

    @Override
    @Deprecated
    public UserCredentialRegistry getUserCredentialRegistry() {
        return this.responseHolder.getCredentialRegistry();
    }

    @Override
    public synchronized UserCredentialRegistry getUserCredentialRegistry(String userId) {
        Context context = getAppContext();
        // The MSL agent is used as a CacheLookup keyed by user id. When no credentials are stored
        // for the id, null is returned.
        com.netflix.msl.io.MslUserCredentials credentials = ((com.netflix.mediaclient.servicemgr.CacheLookup) this.serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class))
                .get(userId);
        if (credentials == null) {
            return null;
        }
        return new StoredUserCredentialRegistry(context, credentials);
    }

    @Override
    public boolean oneTimeDeleteUserData() {
        // Returns the pending flag and clears it, so only the first call after setDeleteUserDataPending(true) sees
        // true.
        boolean z = this.deleteUserDataPending;
        if (z) {
            this.deleteUserDataPending = false;
        }
        return z;
    }

    /**
     * The selection variant is picked on every call from util.MslUserData.isConnected(context). Both
     * variants get the same handler, msl entry and response entry.
     */
    @Override
    public void selectProfile(String profileGuid, String pin, UserAgentCallback userAgentCallback) {
        Handler handler = getHandler();
        com.netflix.mediaclient.service.msl.MslAgent mslEntry = this.serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class);
        com.netflix.mediaclient.service.c.LoggingAgent responseEntry = this.serviceProvider.getAgent(com.netflix.mediaclient.service.c.LoggingAgent.class);
        (com.netflix.mediaclient.util.MslUserData.isConnected(getAppContext()) ? new OnlineProfileSwitch(handler, this, mslEntry, responseEntry)
                : new OfflineProfileSwitch(handler, this, mslEntry, responseEntry)).switchProfile(profileGuid, pin, userAgentCallback);
    }

    @Override
    public void startSsoFlow() {
        Context context = getAppContext();
        // As in loginUser, now becomes the serviced logout time before anything else, even when
        // SSO turns out to be disabled.
        com.netflix.mediaclient.util.PreferenceUtils.putLong(context, "pref_ngp_logout_serviced_time", System.currentTimeMillis());
        com.netflix.mediaclient.util.PreferenceUtils.commit(context);
        // While isSsoDisabled() is true, the password UI is shown and no sso attempt is made.
        if (this.serviceProvider.getAgent(ConfigurationAgent.class).isSsoDisabled()) {
            getClientContext().getSdkUi().showLoginPasswordUi();
            return;
        }
        new SsoLogin(this.handler, this, this.serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class), this.serviceProvider.getStoreApi())
                .login(new SsoLogin.Callback() {
            @Override
            public void onSsoLoginComplete(Status status) {
                // Success opens the profile gate for SSO token sign-in, and nothing else is shown.
                if (status.isSuccess()) {
                    UserAgentImpl.this.getClientContext().getSdkUi().showProfileGate(ProfileGateReason.ssoTokenSignIn);
                    return;
                }
                // These three statuses mean there is no usable token, so the password UI is
                // offered. Any other failure opens the error screen for that status.
                if (status.getStatusCode() == com.netflix.mediaclient.StatusCode.SIGNIN_NO_SSO_TOKEN || status.getStatusCode() == com.netflix.mediaclient.StatusCode.CONSUME_SSO_TOKEN_FAILURE || status.getStatusCode() == com.netflix.mediaclient.StatusCode.CONSUME_SSO_TOKEN_INVALID) {
                    UserAgentImpl.this.getClientContext().getSdkUi().showLoginPasswordUi();
                } else {
                    UserAgentImpl.this.getClientContext().getSdkUi().launchErrorActivityForStatus(status);
                }
            }
        });
    }

    private void finishLogout(UserAgent.LogoutReason logoutReason) {
        // Local user state is cleared first and the status listener is told last, through a post
        // on the handler, so it learns of the logout after the cleanup steps.
        Logger.INSTANCE.logEvent(new SignedOut());
        clearUserCache();
        com.netflix.android.a.BuildConfig.noConnectionError(getAppContext()).clearAppLanguage();
        Context context = getAppContext();
        getAppContext();
        com.netflix.mediaclient.util.e.ApiCookies.clear(context, com.netflix.mediaclient.service.configuration.ServiceEnvironment.PROD.isTest());
        getClientContext().getSdkUi().hideNetflixMenu();
        this.responseHolder.clear(logoutReason);
        // All user id tokens held by the MSL agent are dropped, so
        // getMSLUserCredentialRegistry(userId) returns null for every id afterwards.
        this.serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class).clearUserIdTokens();
        com.netflix.nfgsdk.internal.e.GameSession gameSession = this.serviceProvider.getAgent(com.netflix.nfgsdk.internal.e.GameSession.class);
        // The game session agent may not exist, and it is told of the logout only when present.
        if (gameSession != null) {
            gameSession.onUserLogout();
        }
        this.serviceProvider.getAgent(ConfigurationAgent.class);
        // The stored user data is wiped after the in-memory store is cleared for the given reason.
        this.responseHolder.clearStoredUserData();
        SdkUiImpl.Companion.reset();
        ProfilePinCache.postUserLogout(getHandler(), this.statusListener, logoutReason);
    }

    private void clearUserCacheQuietly() {
        try {
            // Any Throwable from reset is swallowed, so a failure in this posted task does not
            // propagate on the handler thread.
            this.serviceProvider.getAgent(com.netflix.mediaclient.service.c.LoggingAgent.class).reset();
        } catch (Throwable unused) {
        }
    }

    // Runs directly when already on the right thread, otherwise posts to the handler
    private void clearUserCache() {
        if (ThreadUtils.isMainThread()) {
            // On the main thread reset runs at once and its exceptions reach the caller. Elsewhere
            // it is deferred to the handler and runs quietly.
            this.serviceProvider.getAgent(com.netflix.mediaclient.service.c.LoggingAgent.class).reset();
        } else {
            UserAgentImpl listener = this;
            getHandler().post(() -> listener.clearUserCacheQuietly());
        }
    }

    @Override
    public void performSharedLogoutCheck(final UserAgent.SharedLogoutCheckCallback sharedLogoutCheckCallback) {
        // While isSharedLogoutDisabled() is true, reports false without reading the store.
        if (this.serviceProvider.getAgent(ConfigurationAgent.class).isSharedLogoutDisabled()) {
            sharedLogoutCheckCallback.onSharedLogoutCheckDone(false);
        } else {
            this.serviceProvider.getStoreApi().readLogoutStore(new NgpStoreApi.ReadCallback<NgpStoreApi.LogoutStoreBlob>() {
                @Override
                public boolean isResponseValid(NgpStoreApi.LogoutStoreBlob logoutStoreBlob) {
                    // A null blob, or one written by this app's own package, is rejected, so only
                    // sign-outs from other apps can trigger a shared logout here.
                    return logoutStoreBlob != null && !UserAgentImpl.this.getAppContext().getPackageName().equals(logoutStoreBlob.writer);
                }

                @Override
                public void onNgpStoreReadDone(NgpStoreApi.LogoutStoreBlob logoutStoreBlob) {
                    Context context = UserAgentImpl.this.getAppContext();
                    // A default of 0 means any positive shared sign-out time counts as newer when
                    // nothing has been serviced yet. For example, 0 < 1000 gives true.
                    long lastServicedTime = com.netflix.mediaclient.util.PreferenceUtils.getLong(context, "pref_ngp_logout_serviced_time", 0L);
                    context.getPackageName();
                    Long.valueOf(lastServicedTime);
                    boolean shouldServiceLogout = false;
                    boolean newerSharedLogout;
                    // A shared logout newer than the last one handled here has to be serviced
                    if (logoutStoreBlob != null && logoutStoreBlob.sharedSignOutTime > 0L && lastServicedTime < logoutStoreBlob.sharedSignOutTime) {
                        context.getPackageName();
                        // Storing now, not the blob's time, stops the same shared sign-out being
                        // serviced twice. After servicing 1000 at time 5000, the next check sees
                        // 5000 < 1000, which is false.
                        com.netflix.mediaclient.util.PreferenceUtils.putLong(context, "pref_ngp_logout_serviced_time", System.currentTimeMillis());
                        com.netflix.mediaclient.util.PreferenceUtils.commit(context);
                        newerSharedLogout = true;
                    } else {
                        newerSharedLogout = false;
                    }
                    if (newerSharedLogout) {
                        // True only when this read found a newer shared sign-out and recorded it
                        // as serviced.
                        shouldServiceLogout = true;
                    } else {
                        UserAgentImpl.this.getAppContext().getPackageName();
                    }
                    Handler handler = UserAgentImpl.this.getHandler();
                    // The result reaches the callback through a posted task on getHandler(), not directly
                    // from this read callback.
                    handler.post(new SharedLogoutCheckResult(sharedLogoutCheckCallback, shouldServiceLogout));
                }
            });
        }
    }
}
