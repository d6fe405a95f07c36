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
import com.netflix.nfgsdk.internal.e.CacheDispatcher;

/**
 * Forwards SDK events to an optional external handler and, once ready, to the CacheDispatcher
 * agent; each event reaches the handler first.
 */
public final class NetflixSdkEventRelay implements NetflixSdkEventHandler {

  private com.netflix.mediaclient.android.app.ActivityRegistry appConfig;

  private com.netflix.mediaclient.android.app.ActivityRegistry.Listener configListener =
      new com.netflix.mediaclient.android.app.ActivityRegistry.Listener() {
        @Override
        public void onBackground(
            com.netflix.mediaclient.android.app.ActivityRegistry config) {
          // dispatcher is null before the agent is ready or after it failed, so config changes in
          // that window are dropped.
          if (dispatcher != null) {
            dispatcher.CacheDispatcher$1();
          }
        }

        @Override
        public void onForeground(
            com.netflix.mediaclient.android.app.ActivityRegistry config) {
          if (dispatcher != null) {
            dispatcher.DefaultRetryPolicy();
          }
        }
      };

  @Nullable private NetflixSdkEventHandler eventHandler;

  @Nullable private CacheDispatcher dispatcher;

  private UiVisibilityManager.UiVisibilityListener uiVisibilityListener =
      new UiVisibilityManager.UiVisibilityListener() {
        @Override
        public void onNetflixUiVisibilityChange(boolean visible) {
          Boolean.valueOf(visible);
          if (visible) {
            NetflixSdkEventRelay.this.onNetflixUiVisible();
          } else {
            NetflixSdkEventRelay.this.onNetflixUiHidden();
          }
        }
      };

  public NetflixSdkEventRelay(NetflixPlatform platform) {
    // Until the agent is ready, events still reach eventHandler but dispatcher calls are skipped;
    // the config and visibility listeners are registered only then.
    NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
        CacheDispatcher.class,
        new AgentReadyListener() {
          @Override
          public void onReady(Agent agent) {
            CacheDispatcher cacheDispatcher = (CacheDispatcher) agent;
            onDispatcherReady(cacheDispatcher);
          }

          @Override
          public void onFailed() {
            // dispatcher is cleared, so events reach only eventHandler.
            dispatcher = null;
          }

          public void onDispatcherReady(CacheDispatcher cacheDispatcher) {
            // dispatcher is assigned before the listeners are registered, so a callback fired
            // during registration already sees it.
            dispatcher = cacheDispatcher;
            appConfig = platform.getServiceProvider().getLifecycleCallbacks();
            appConfig.addListener(configListener);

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
    if (dispatcher != null) {
      dispatcher.ExecutorDelivery$ResponseDeliveryRunnable();
    }
  }

  @Override
  public void onNetflixUiVisible() {
    ThreadUtils.assertMainThread();

    if (eventHandler != null) {
      eventHandler.onNetflixUiVisible();
    }
    if (dispatcher != null) {
      dispatcher.BuildConfig();
    }
  }

  @Override
  public void onUserStateChange(NetflixSdkState state) {
    ThreadUtils.assertMainThread();
    if (eventHandler != null) {
      eventHandler.onUserStateChange(state);
    }
    if (dispatcher != null) {
      dispatcher.AuthFailureError(state);
    }
  }
}
