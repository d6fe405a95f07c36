package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.netflix.android.api.common.NetflixSdkComponents;
import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.NetflixSdk;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.nfgsdk.internal.ExecutorDelivery;

/**
 * The shortest game: it creates the SDK's components, registers an event handler, checks the
 * user and shows the Netflix menu, and prints what comes back.
 */
public class ExampleGameActivity extends Activity {
    String outcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            NetflixSdkComponents components = new ExecutorDelivery.ResponseDeliveryRunnable(getApplicationContext());
            components.registerEventReceiver(new NetflixSdkEventHandler() {
                public void onNetflixUiVisible() { System.out.println("game: Netflix UI visible"); }
                public void onNetflixUiHidden() { System.out.println("game: Netflix UI hidden"); }
                public void onUserStateChange(NetflixSdkState state) { System.out.println("game: user state " + state.currentProfile); }
            });
            NetflixSdk sdk = components.getNetflixSdk();
            sdk.checkUserAuth(this);
            sdk.showNetflixMenu(this, 2); // the menu location: 2 is the top-right corner
            outcome = "SDK " + sdk.getSdkVersion() + " started";
        } catch (RuntimeException e) {
            outcome = "the SDK stopped: " + e;
        }
        System.out.println("game: " + outcome);
    }
}
