package com.netflix.nfgsdk.internal;

import androidx.annotation.Nullable;

import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.ui.UiVisibilityManager;
import com.netflix.mediaclient.util.ThreadUtils;
import com.netflix.nfgsdk.internal.e.GameSession;

/**
 * Forwards SDK events to an optional external handler and, once ready, to the GameSession
 * agent; each event reaches the handler first.
 */
public final class NetflixSdkEventRelay implements NetflixSdkEventHandler {

  private com.netflix.mediaclient.android.app.ActivityRegistry activityRegistry;

  private com.netflix.mediaclient.android.app.ActivityRegistry.Listener activityListener =
      new com.netflix.mediaclient.android.app.ActivityRegistry.Listener() {
        @Override
        public void onBackground(
            com.netflix.mediaclient.android.app.ActivityRegistry registry) {
          // gameSession is null before the agent is ready or after it failed, so config changes in
          // that window are dropped.
          if (gameSession != null) {
            gameSession.onAppBackground();
          }
        }

        @Override
        public void onForeground(
            com.netflix.mediaclient.android.app.ActivityRegistry registry) {
          if (gameSession != null) {
            gameSession.onAppForeground();
          }
        }
      };

  @Nullable private NetflixSdkEventHandler eventHandler;

  @Nullable private GameSession gameSession;

  private UiVisibilityManager.UiVisibilityListener uiVisibilityListener =
      new UiVisibilityManager.UiVisibilityListener() {
        @Override
        public void onNetflixUiVisibilityChange(boolean visible) {
          if (visible) {
            NetflixSdkEventRelay.this.onNetflixUiVisible();
          } else {
            NetflixSdkEventRelay.this.onNetflixUiHidden();
          }
        }
      };

  public NetflixSdkEventRelay(NetflixPlatform platform) {
    // Until the agent is ready, events still reach eventHandler but gameSession calls are skipped;
    // the config and visibility listeners are registered only then.
    NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
        GameSession.class,
        new AgentReadyListener() {
          @Override
          public void onReady(Agent agent) {
            GameSession readySession = (GameSession) agent;
            onGameSessionReady(readySession);
          }

          @Override
          public void onFailed() {
            // gameSession is cleared, so events reach only eventHandler.
            gameSession = null;
          }

          public void onGameSessionReady(GameSession readySession) {
            // gameSession is assigned before the listeners are registered, so a callback fired
            // during registration already sees it.
            gameSession = readySession;
            activityRegistry = platform.getServiceProvider().getLifecycleCallbacks();
            activityRegistry.addListener(activityListener);

            UiVisibilityManager.INSTANCE.registerUiVisibilityChangeListener(
                uiVisibilityListener);
          }
        });
  }

  public void setEventHandler(NetflixSdkEventHandler handler) {
    // May be null or replaced at any time; null only skips the external handler.
    eventHandler = handler;
  }

  @Override
  public void onNetflixUiHidden() {
    ThreadUtils.assertMainThread();
    if (eventHandler != null) {
      eventHandler.onNetflixUiHidden();
    }
    if (gameSession != null) {
      gameSession.onNetflixUiHidden();
    }
  }

  @Override
  public void onNetflixUiVisible() {
    ThreadUtils.assertMainThread();

    if (eventHandler != null) {
      eventHandler.onNetflixUiVisible();
    }
    if (gameSession != null) {
      gameSession.onNetflixUiVisible();
    }
  }

  @Override
  public void onUserStateChange(NetflixSdkState state) {
    ThreadUtils.assertMainThread();
    if (eventHandler != null) {
      eventHandler.onUserStateChange(state);
    }
    if (gameSession != null) {
      gameSession.onSdkStateChanged(state);
    }
  }
}
