package com.netflix.nfgsdk.internal.e;

import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.mediaclient.android.app.AuthFailureError;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.BaseAgent;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.e.c.GamingAccessRequest;
import com.netflix.mediaclient.service.webclient.model.leafs.game.GamingAccessResponse;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The game session agent, the one NetflixPlatformFactory loads by a hidden class name (its name is
 * not in these sources): it tracks the play session, keeps the offline token and checks the game's
 * access when a signed-in user starts online.
 */
public final class GameSessionAgent extends BaseAgent implements GameSession, GamingAccessCallback {
    private final OfflineTokenStore offlineTokenStore = new OfflineTokenStore();
    private PlaySessionTracker playSessionTracker;
    private volatile boolean accessDenied;

    public GameSessionAgent(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    public String getName() {
        return "gameSession";
    }

    @Override
    protected void onInitialize() {
        offlineTokenStore.loadToken(getAppContext());
        playSessionTracker = new PlaySessionTracker(serviceProvider);
        setStatus(AuthFailureError.Cache_3);
    }

    @Override
    public void onSdkStateChanged(NetflixSdkState state) {
        playSessionTracker.onProfileChanged();
    }

    /** The play session goes on while the Netflix UI shows. */
    @Override
    public void onNetflixUiVisible() {
    }

    @Override
    public void onAppBackground() {
        playSessionTracker.onAppBackground();
    }

    @Override
    public void onAppForeground() {
        playSessionTracker.onAppForeground();
    }

    /** The play session goes on when the Netflix UI hides. */
    @Override
    public void onNetflixUiHidden() {
    }

    @Override
    public void checkGamingAccess() {
        UserAgent userAgent = serviceProvider.getAgent(UserAgent.class);
        sendToNetworkAgent(new GamingAccessRequest(this, offlineTokenStore.token, userAgent.getCurrentAppLanguage(), clientContext));
    }

    @Override
    public boolean isAccessDenied() {
        return accessDenied;
    }

    /** The offline token and a denied access were the logged-out user's: they go. */
    @Override
    public void onUserLogout() {
        accessDenied = false;
        offlineTokenStore.clearToken(getAppContext());
    }

    @Override
    public boolean NetworkDispatcher$NetworkCallback() {
        return offlineTokenStore.isValid();
    }

    /**
     * A denied access is kept for the next start, which then suggests a logout; a new token is
     * stored for the offline start.
     */
    @Override
    public void onGamingAccess(GamingAccessResponse response) {
        accessDenied = response.getAccessDeniedError() != null;
        if (accessDenied) {
            clientContext.getSdkUi().onNpgCheckAccessUnknownAction(response.getAccessDeniedError().getStatus());
        } else if (response.getLimitsExceededError() != null) {
            clientContext.getSdkUi().onGameLimitExceeded(response.getLimitsExceededError().getErrorStatus());
        }
        if (response.getNgpToken() != null) {
            offlineTokenStore.saveToken(getAppContext(), response.getNgpToken());
        }
    }

    /** A failed check leaves the session as it was; the next online start checks again. */
    @Override
    public void onGamingAccessFailed(Status status) {
    }
}
