/*
 * Runs GameSessionAgent against UserWorld's user agent. It checks the access check that follows
 * sign-in, the logout that follows a denial, and what the session logs when the app goes to the
 * background or SDK screens stop. The constructor wires everything in a fixed order: game context
 * fields, the activity tracker, a started handler thread, and a proxied service provider and
 * platform. The session is then registered, given its provider and initialized. Each access check
 * goes through ExecutorDelivery, and UserWorld.idle runs the work it posts.
 */
package com.netflix.mediaclient.service.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;

import com.netflix.mediaclient.android.app.ActivityTracker;
import com.netflix.mediaclient.android.app.MutableNetflixStatus;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.user.e.c.GamingAccessRequest;
import com.netflix.mediaclient.ui.ScreensTestSupportKt;
import com.netflix.mediaclient.ui.errors.SdkErrorActivity;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.mediaclient.util.StatusExtras;
import com.netflix.nfgsdk.internal.ExecutorDelivery;
import com.netflix.nfgsdk.internal.GameAppContext;
import com.netflix.nfgsdk.internal.NetflixSdkEventRelay;
import com.netflix.nfgsdk.internal.SdkTest;
import com.netflix.nfgsdk.internal.e.GameSessionAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The session agent that NetflixPlatformFactory loads by hidden name, made as the factory makes it,
 * beside UserWorld's user agent; its screens are the SDK's own (SdkUiImpl over a GameAppContext
 * made past its hidden lookup).
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {
    private final UserWorld w = new UserWorld();
    /**
     * Its context and sdkUi fields are set through SdkTest.set in the constructor below, before
     * anything uses it.
     */
    private final GameAppContext game = (GameAppContext) ScreensTestSupportKt.allocate(GameAppContext.class);
    /**
     * Handed to the agents by the provider's getHandlerThread; it is started in the constructor
     * and quit after each test.
     */
    private final HandlerThread thread = new HandlerThread("nfagent");
    private final GameSessionAgent session;
    private final NetflixPlatform platform;

    public GameSessionTest() throws Exception {
        SdkTest.set(game, "context", w.context);
        SdkTest.set(game, "sdkUi", new SdkUiImpl(game));
        ActivityTracker tracker = new ActivityTracker(game);
        ((Application) w.context).registerActivityLifecycleCallbacks(tracker);
        thread.start();
        // getAgent looks the requested agent class up in w.agents, getHandlerThread gives the
        // thread, and every other method returns the activity tracker.
        ServiceProvider provider = UserWorld.fake(ServiceProvider.class, (n, a) -> n.equals("getAgent") ? w.agents.get(a[0])
                : n.equals("getHandlerThread") ? thread : tracker);
        platform = UserWorld.fake(NetflixPlatform.class, (n, a) -> provider);
        session = new GameSessionAgent(game, new String[] {"msl", "user"});
        // Registered in w.agents so the provider's getAgent returns this session for GameSession.
        w.agents.put(com.netflix.nfgsdk.internal.e.GameSession.class, session);
        session.setServiceProvider(provider);
        session.init((agent, status) -> { });
        // Waits up to 500 polls of 10 ms, five seconds in all, for the session to report ready,
        // and then runs the pending work.
        for (int i = 0; i < 500 && !session.isReady(); i++) Thread.sleep(10);
        UserWorld.idle();
    }

    /**
     * Undoes installPlatform from the tests that call it and stops the handler thread, so none of
     * it outlives the test.
     */
    @After
    public void stop() {
        ScreensTestSupportKt.removePlatform();
        thread.quit();
    }

    // What checkUserAuth runs online once the platform hands over the user agent.
    private void checkUserAuth(List<String> ready) {
        // Each ready callback records the reason together with how many network requests had been
        // sent by then.
        new ExecutorDelivery(w.context, game, platform, w.agent, session).start(
                reason -> ready.add(reason + " after " + w.networkRequests.size() + " request(s)"));
        UserWorld.idle();
    }

    @Test
    public void aDeniedAccessOpensTheErrorScreenTheNextCheckLogsOutAndANewSignInIsCheckedAgain() throws Exception {
        w.signInAsKid();
        List<String> ready = new ArrayList<>();
        checkUserAuth(ready);
        assertEquals(Arrays.asList("onlineSignedIn after 1 request(s)"), ready);
        // The access query is read from the JSON body of the first network request.
        String query = new JSONObject(new String(((GamingAccessRequest) w.networkRequests.get(0)).getBody())).getString("query");
        // No token is stored yet; the locale is the user agent's language.
        assertTrue(query, query.contains("ngpPlayToken: \"\"") && query.contains("value(locale:\"" + w.agent.getCurrentAppLanguage() + "\")"));

        w.reply(w.networkRequests.get(0), "{\"data\":{\"ngpCheckAccess\":{\"action\":\"LOGOUT_SUGGESTED\"}}}");
        assertEquals(SdkErrorActivity.class.getName(), shadowOf((Application) w.context).getNextStartedActivity().getComponent().getClassName());

        // After the denial, the next check sends a logout instead of reporting ready, so ready
        // keeps its one entry.
        checkUserAuth(ready);
        assertEquals(1, ready.size());
        w.reply(w.networkRequests.get(1), "{\"data\":{\"ngpLogout\":{\"message\":\"bye\"}}}");
        assertTrue(w.results.toString(), w.results.contains("loggedOut NgpAccessDeniedLogoutSuggested"));
        assertFalse(w.agent.isUserLoggedIn());

        // A new sign-in is checked again.
        w.signInAsKid();
        // Index of the next request, which must be the new access check.
        int sent = w.networkRequests.size();
        checkUserAuth(ready);
        assertEquals(2, ready.size());
        assertTrue(w.networkRequests.get(sent) instanceof GamingAccessRequest);
    }

    @Test
    public void sendingTheGameToTheBackgroundLogsItThere() throws Exception {
        // The session is installed as the platform and the event relay is created before the
        // activity starts. The first flushedLog discards entries from setup, so only the stop's
        // entries are checked.
        ScreensTestSupportKt.installPlatform(session);
        new NetflixSdkEventRelay(platform);
        UserWorld.idle();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        SdkTest.flushedLog();
        activity.stop();
        String log = SdkTest.flushedLog();
        assertTrue(log, log.contains("\"newState\":\"backgrounded\"") && !log.contains("\"newState\":\"foregrounded\""));
    }

    @Test
    public void playResumesOnlyWhenTheLastSdkScreenStops() throws Exception {
        ScreensTestSupportKt.installPlatform(session);
        w.signInAsKid();
        Bundle args = new Bundle();
        // Both screens get the same intent, carrying a NO_CONNECTIVITY status in its extras.
        StatusExtras.INSTANCE.writeTo(new MutableNetflixStatus(com.netflix.mediaclient.StatusCode.NO_CONNECTIVITY), args);
        Intent intent = new Intent(w.context, SdkErrorActivity.class).putExtras(args);
        ActivityController<SdkErrorActivity> first = Robolectric.buildActivity(SdkErrorActivity.class, intent).setup();
        ActivityController<SdkErrorActivity> second = Robolectric.buildActivity(SdkErrorActivity.class, intent).setup();
        SdkTest.flushedLog();
        // While one SDK screen is still started, stopping the other logs no GameplayStart; the
        // event appears only once the second screen stops.
        first.stop();
        String log = SdkTest.flushedLog();
        assertFalse(log, log.contains("GameplayStart"));
        second.stop();
        log = SdkTest.flushedLog();
        assertTrue(log, log.contains("GameplayStart"));
    }
}
