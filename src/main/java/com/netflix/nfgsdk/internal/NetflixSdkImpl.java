package com.netflix.nfgsdk.internal;

import android.app.Activity;
import android.content.Context;

import com.netflix.android.api.common.CrashReporterConfig;
import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.Locale;
import com.netflix.android.api.netflixsdk.NetflixSdk;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.cl.Logger;
import com.netflix.cl.model.context.game.GameTextLocale;
import com.netflix.cl.model.event.discrete.ExceptionOccurred;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.mediaclient.util.ThreadUtils;

import org.json.JSONException;

/**
 * Public SDK entry point. It holds the current NetflixSdkState and passes every rebuilt state to
 * the handlers registered on stateNotifier.
 */
public final class NetflixSdkImpl implements NetflixSdk {
    /**
     * Stays true until the first user agent arrives, so the auth callback builds the initial state
     * only once.
     */
    private boolean needsInitialState = true;
    private final GameAppContext appContext;
    private final NetflixPlatform platform;
    private final NetflixSdkEventRelay stateNotifier;
    private UserAgent userAgent;
    private com.netflix.nfgsdk.internal.e.GameSession gameSession;
    private com.netflix.mediaclient.service.ExecutorDelivery.ResponseDeliveryRunnable authCallback;
    private NetflixSdkState sdkState;

    public NetflixSdkImpl(GameAppContext appContext) {
        this.appContext = appContext;
        com.netflix.mediaclient.service.e.BuildConfig.Cache.AuthFailureError().BuildConfig(appContext.getContext());
        DebugOverrides.Companion.readPreferences(appContext.getContext());
        com.netflix.mediaclient.service.c.ExecutorDelivery.installCrashReporter(new com.netflix.mediaclient.service.c.c.CrashReportHandler(appContext.getContext()));
        // Must run before stateNotifier is built, because NetflixSdkEventRelay takes the platform.
        this.platform = NetflixPlatformProvider.INSTANCE.createNetflixPlatform(appContext);
        this.stateNotifier = new NetflixSdkEventRelay(this.platform);
        // Starts as an empty state with both fields null until the auth callback supplies a user
        // agent.
        this.sdkState = new NetflixSdkState(null, null);
    }

    /**
     * Rebuilds the state from the current user agent and the previous state, then notifies
     * handlers. Callers reach it only after the auth callback has set userAgent.
     */
    final void refreshState() {
        if (Boolean.valueOf(userAgent != null) == null) {
            throw new IllegalArgumentException("You should never call this before userAgent init");
        }
        this.sdkState = DeepLinkHelper.buildSdkState(this.userAgent, this.sdkState);
        stateNotifier.onUserStateChange(this.sdkState);
    }

    private void onUserEvent(String name) {
        ThreadUtils.assertMainThread();
        refreshState();
    }


    public final void addEventHandler(NetflixSdkEventHandler eventHandler) {
        stateNotifier.setEventHandler(eventHandler);
    }


    @Override
    public final void checkUserAuth(Activity activity) {
        NetflixActivityStateManager.INSTANCE.onCheckUserAuth(activity);
        platform.getServiceProvider().getLifecycleCallbacks().registerActivity(activity);
        // The failure overload hands the status to the SDK UI. The success overload wires up the
        // user agent.
        authCallback = new com.netflix.mediaclient.service.ExecutorDelivery.ResponseDeliveryRunnable() {

            @Override
            public void onStatus(Status status) {
                NetflixSdkImpl.this.appContext.getSdkUi().onSdkInitFailed(status);
            }


            @Override
            public void onUserAgent(UserAgent agent) {
                // userAgent is set before the listener and event callbacks are attached, so their
                // refreshState calls always find an agent.
                NetflixSdkImpl.this.userAgent = agent;
                NetflixSdkImpl.this.gameSession = NetflixSdkImpl.this.platform.getServiceProvider().getAgent(com.netflix.nfgsdk.internal.e.GameSession.class);
                if (needsInitialState) {
                    needsInitialState = false;
                    sdkState = DeepLinkHelper.buildSdkState(agent, sdkState);
                }

                agent.setListener(new NetflixSdkUserStatusListener(NetflixSdkImpl.this));

                // Chooses one of two delivery variants based on the context check. Both report
                // user events through onUserEvent.
                if (!com.netflix.android.a.BuildConfig.isActivityGone(activity)) {
                    Context context = NetflixSdkImpl.this.appContext.getContext();
                    (com.netflix.mediaclient.util.MslUserData.isConnectedOrConnecting(context)
                            ? new ExecutorDelivery(context, appContext, platform, agent, gameSession)
                            : new OfflineStartupPath(context, appContext, platform, agent, gameSession))
                            .start((name)-> onUserEvent(name));
                }

                DeepLinkHelper.addSourceParameter(activity.getIntent());
            }
        };
        // The callback is registered before platform.start() runs, so it is in place when that
        // call starts.
        platform.addListener(authCallback);
        platform.start();
    }


    @Override
    public final void showNetflixMenu(Activity activity, int container) {
        NetflixActivityStateManager.INSTANCE.onCheckUserAuth(activity);
        // userAgent stays null until checkUserAuth's callback has run.
        this.appContext.getSdkUi().createMenuView(this.userAgent, activity, container);
    }

    @Override
    public final void hideNetflixMenu(Activity activity) {
        NetflixActivityStateManager.INSTANCE.onCheckUserAuth(activity);
        this.appContext.getSdkUi().hideNetflixMenu();
    }


    @Override
    public final void setLocale(Locale locale) {
        // Joins the non-null parts with "_". For example, "en", "US" and null give "en_US", and
        // null, "US" and null give "US". A null locale sets the text locale to "".
        if (locale != null) {
            StringBuilder sb = new StringBuilder();
            boolean added = false;
            String val;

            val = locale.language;
            if (val != null) {
                sb.append(val);
                added = true;
            }

            val = locale.country;
            if (val != null) {
                if (added) {
                    sb.append("_");
                }
                sb.append(val);
                added = true;
            }

            val = locale.variant;
            if (val != null) {
                if (added) {
                    sb.append("_");
                }
                sb.append(val);
            }
            String localeStr = sb.toString();
            Logger.INSTANCE.addContext(new GameTextLocale(localeStr));
        } else {
            Logger.INSTANCE.addContext(new GameTextLocale(""));
        }
    }


    @Override
    public final void logHandledException(Throwable throwable) {
        // The throwable goes to the crash reporter first. If JSON serialization then fails, the
        // ExceptionOccurred event is dropped without notice.
        com.netflix.mediaclient.service.e.BuildConfig.Cache.AuthFailureError().BuildConfig(throwable);

        try {
            String body = ExtCLUtils.toError("handledException", throwable).toJSONObject().toString();
            Logger.INSTANCE.logEvent(new ExceptionOccurred(body));
        } catch (JSONException ignored) {
        };

    }


    @Override
    public final void leaveBreadcrumb(String message) {
        com.netflix.mediaclient.service.e.BuildConfig.Cache.AuthFailureError().BuildConfig(message);
    }


    @Override
    public final String getSdkVersion() {
        return "ngp-8.3.7.31b84b1d";
    }


    @Override
    public final CrashReporterConfig getCrashReporterConfig() {
        return com.netflix.mediaclient.service.e.BuildConfig.Cache.AuthFailureError().Cache$Entry(this.appContext.getContext());
    }
}
