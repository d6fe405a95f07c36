/*
 * Each method passes straight through to the UserAgent. login and logout hand it an adapter
 * callback that first refreshes the crash reporter provider with the app context, then relays the
 * result to the caller's callback if one was given. selectProfile relays without that refresh.
 * onInitialize must run before any other call, since it sets the agent and marks this manager OK.
 */
package com.netflix.mediaclient.service.user;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * User manager that forwards every call to the UserAgent found in onInitialize(). Methods that
 * use userAgent throw NullPointerException if called before that lookup has run.
 */
public final class GameUserManagerAgent extends com.netflix.mediaclient.service.BaseAgent implements GameUserManager {
    /**
     * Assigned only in onInitialize; every other method reads it.
     */
    private UserAgent userAgent;
    /**
     * Only getName reads this, and nothing in this class changes it.
     */
    private String managerName = "gameUserManager";

    @Override
    public final UserProfile[] getAllProfiles() {
        return this.userAgent.getAllProfiles();
    }

    @Override
    public final UserProfile getCurrentProfile() {
        return this.userAgent.getCurrentProfile();
    }

    @Override
    protected final void onInitialize() {
        // Resolve the user agent this manager delegates to
        this.userAgent = serviceProvider.getAgent(UserAgent.class);
        serviceProvider.getAgent((Class) com.netflix.mediaclient.c.BuildConfig.CacheDispatcher((char) (27047
                - TextUtils.indexOf("", "", 0)), View.MeasureSpec.getMode(0) + 41, 325 - Drawable.resolveOpacity(0, 0)));
        // The status is set to OK whatever the lookups returned.
        setStatus(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    public GameUserManagerAgent(PlatformClientContext platformClientContext, String[] names) {
        super(platformClientContext, names);
    }

    @Override
    public final String getName() {
        return this.managerName;
    }

    @Override
    public final void logout(final GameUserManager.Callback callback) {
        // The adapter overrides only onLogoutComplete. The profileGuid it receives is dropped, and
        // the listener gets just the status and message.
        this.userAgent.logoutUser(new SimpleUserAgentCallback() {
            @Override
            public void onLogoutComplete(Status status, String message, String profileGuid) {
                // The refresh runs before the listener and still runs when no callback was given.
                com.netflix.mediaclient.service.e.ExternalCrashReporterProvider.Companion.get().refresh(GameUserManagerAgent.this.getAppContext());
                GameUserManager.Callback listener = callback;
                if (listener != null) {
                    listener.onLogoutComplete(status, message);
                }
            }
        });
    }

    @Override
    public final void login(String login, String password, final GameUserManager.Callback callback) {
        // Credentials go to the UserAgent unchanged, and the adapter relays status, first and
        // second as received.
        this.userAgent.loginUser(login, password, new SimpleUserAgentCallback() {
            @Override
            public void onLoginComplete(Status status, String first, String second) {
                com.netflix.mediaclient.service.e.ExternalCrashReporterProvider.Companion.get().refresh(GameUserManagerAgent.this.getAppContext());
                if (callback != null) {
                    callback.onLoginComplete(status, first, second);
                }
            }
        });
    }

    @Override
    public final void selectProfile(String profileId, String profileKey, final GameUserManager.Callback callback) {
        // A profile switch skips the call that login and logout make. Only the listener is told,
        // and only if there is one.
        this.userAgent.selectProfile(profileId, profileKey, new SimpleUserAgentCallback() {
            @Override
            public void onProfileSelectComplete(Status status, String second) {
                // The listener's middle argument is always null. The status and the second string
                // pass through as received.
                GameUserManager.Callback listener = callback;
                if (listener != null) {
                    listener.onProfileChangeComplete(status, null, second);
                }
            }
        });
    }
}
