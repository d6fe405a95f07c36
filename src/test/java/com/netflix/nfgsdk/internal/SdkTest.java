/*
 * Tests SDK internals under Robolectric by building bare objects, filling fields by reflection and
 * answering interfaces with recording proxies, then reading results from the call list or from the
 * log text the analytics Logger flushes. The startup test compares the ordered calls on the user
 * agent, session and UI for each user state and connectivity; the locale, deep-link and
 * play-session tests look for JSON fragments in the flushed text; the sign-in test collects the
 * NetflixSdkState values handed to an event handler.
 */
package com.netflix.nfgsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;

import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.netflixsdk.Locale;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.cl.Logger;
import com.netflix.cl.Platform;
import com.netflix.cl.model.event.discrete.AppHeartbeat;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.api.ProfileGateReason;
import com.netflix.mediaclient.ui.api.SdkUiApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The SDK past GameAppContext's hidden lookup: the SDK object and the context are allocated
 * without their constructors (both meet a hidden lookup), the rest is the program's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /** An instance made without running its constructor, which meets a hidden lookup. */
    static <T> T pastHiddenLookup(Class<T> type) throws Exception {
        // Unsafe.allocateInstance is reached by reflection and its result cast to the type; the
        // instance's fields stay at their defaults until set fills the ones a test needs.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
    }

    public static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** An interface whose calls are recorded by name and answered from the map (or by answer). */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, List<String> calls, Map<String, Function<Object[], Object>> answers) {
        // Unlike the Kotlin fake, every call is recorded, hashCode, equals and toString included,
        // and answers go by method name alone, so overloads share one. Proxy hands null args to
        // methods without parameters, so an answer for such a method must not read them.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            Function<Object[], Object> answer = answers.get(method.getName());
            if (answer != null) return answer.apply(args);
            Class<?> r = method.getReturnType();
            // Defaults by return type: false, 0L, 0, an empty string, the first declared constant
            // of an enum, else null.
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            if (r == String.class) return "";
            if (r.isEnum()) return r.getEnumConstants()[0];
            return null;
        });
    }

    /** Flushes the logger and returns what it handed to the platform's local logger. */
    public static String flushedLog() {
        List<String> out = new ArrayList<>();
        // The local logger keeps the first argument of each debug call.
        Platform.LocalLogger local = fake(Platform.LocalLogger.class, new ArrayList<>(),
                Map.of("debug", args -> out.add((String) args[0])));
        // Logger is started on a platform whose getLocalLogger returns that logger; every other
        // Platform call gets fake's defaults.
        Logger.INSTANCE.start(fake(Platform.class, new ArrayList<>(), Map.of("getLocalLogger", args -> local)));
        // A heartbeat is logged before the flush; the tests rely on events logged before this
        // call, such as setLocale's, showing up in the same text.
        Logger.INSTANCE.logEvent(new AppHeartbeat());
        Logger.INSTANCE.flush();
        // One line per debug call, in order.
        return String.join("\n", out);
    }

    @Test
    public void setLocaleJoinsLanguageCountryAndVariant() throws Exception {
        NetflixSdkImpl sdk = pastHiddenLookup(NetflixSdkImpl.class);
        // Traced: en and US give en_US; adding the POSIX variant gives en_US_POSIX; dropping
        // language and variant leaves US with no stray separator; a null locale logs an empty
        // string.
        Locale locale = new Locale();
        locale.language = "en";
        locale.country = "US";
        sdk.setLocale(locale);
        assertTrue(flushedLog().contains("\"locale\":\"en_US\""));
        locale.variant = "POSIX";
        sdk.setLocale(locale);
        assertTrue(flushedLog().contains("\"locale\":\"en_US_POSIX\""));
        locale.language = null;
        locale.variant = null;
        sdk.setLocale(locale);
        assertTrue(flushedLog().contains("\"locale\":\"US\""));
        sdk.setLocale(null);
        assertTrue(flushedLog().contains("\"locale\":\"\""));
    }

    static UserAgent userAgent(UserAgent.UserState state, boolean sharedLogoutRequired, List<String> calls, SdkUiApi ui) {
        // The profile answers a gamer id and a logging id, and the client context hands back the
        // given UI, which may be null; calls on both go to throwaway lists, so only calls on the
        // agent reach calls.
        UserProfile profile = fake(UserProfile.class, new ArrayList<>(), Map.of(
                "getGamerProfileId", args -> "gamer-1", "getLoggingId", args -> "log-1"));
        PlatformClientContext context = fake(PlatformClientContext.class, new ArrayList<>(), Map.of("getSdkUi", args -> ui));
        // performSharedLogoutCheck calls its callback before returning, so the check's outcome is
        // known synchronously; the app language zh-TW is what the sign-in test sees turned into
        // zh-Hant and TW.
        return fake(UserAgent.class, calls, Map.of(
                "getUserState", args -> state,
                "getCurrentProfile", args -> profile,
                "getCurrentAppLanguage", args -> "zh-TW",
                "getClientContext", args -> context,
                "performSharedLogoutCheck", args -> {
                    ((UserAgent.SharedLogoutCheckCallback) args[0]).onSharedLogoutCheckDone(sharedLogoutRequired);
                    return null;
                }));
    }

    static NetflixPlatform platform(UserAgent userAgent) {
        // getAgent returns the same user agent whatever class is asked for.
        ServiceProvider provider = fake(ServiceProvider.class, new ArrayList<>(), Map.of("getAgent", args -> userAgent));
        return fake(NetflixPlatform.class, new ArrayList<>(), Map.of("getServiceProvider", args -> provider));
    }

    /** Runs a startup path and returns the calls made on the user agent, the session and the UI, then the ready reasons. */
    static List<String> start(boolean online, UserAgent.UserState state, boolean accessDenied, boolean tokenValid,
            boolean sharedLogoutRequired) throws Exception {
        // One list is shared by the UI, the user agent and the session, so the order of calls
        // across them is kept.
        List<String> calls = new ArrayList<>();
        SdkUiApi ui = fake(SdkUiApi.class, calls, Map.of());
        UserAgent agent = userAgent(state, sharedLogoutRequired, calls, ui);
        // The session answers isAccessDenied and the method named
        // NetworkDispatcher$NetworkCallback from the arguments; its other calls get defaults.
        com.netflix.nfgsdk.internal.e.GameSession session = fake(com.netflix.nfgsdk.internal.e.GameSession.class, calls, Map.of(
                "isAccessDenied", args -> accessDenied, "NetworkDispatcher$NetworkCallback", args -> tokenValid));
        GameAppContext appContext = pastHiddenLookup(GameAppContext.class);
        // Online runs ExecutorDelivery, offline runs OfflineStartupPath, with the same arguments.
        StartupPath path = online
                ? new ExecutorDelivery(RuntimeEnvironment.getApplication(), appContext, platform(agent), agent, session)
                : new OfflineStartupPath(RuntimeEnvironment.getApplication(), appContext, platform(agent), agent, session);
        // Readiness is written into the same list as ready:reason, so its place among the calls is
        // checked too.
        path.start(reason -> calls.add("ready:" + reason));
        // Lookups of user state, client context and UI are removed, so the expected lists hold
        // only the calls that pick the path.
        calls.removeIf(name -> name.equals("getUserState") || name.equals("getClientContext") || name.equals("getSdkUi"));
        return calls;
    }

    @Test
    public void theStartupPathFollowsTheUserState() throws Exception {
        // Traced: not signed in goes straight to startSsoFlow; signed in checks access, runs the
        // shared-logout check, then checkGamingAccess and becomes ready online; a required shared
        // logout ends in requestSharedLogout without readiness; denied access goes to
        // requestNgpAccessLogout before any shared-logout check; a forced profile choice ends in
        // showProfileGate; offline, with the session's NetworkDispatcher$NetworkCallback answering
        // true, becomes ready as OfflineAlreadyLoggedIn.
        assertEquals(Arrays.asList("startSsoFlow"), start(true, UserAgent.UserState.NotSignedIn, false, false, false));
        assertEquals(Arrays.asList("isAccessDenied", "performSharedLogoutCheck", "checkGamingAccess", "ready:onlineSignedIn"),
                start(true, UserAgent.UserState.SignedIn, false, false, false));
        assertEquals(Arrays.asList("isAccessDenied", "performSharedLogoutCheck", "requestSharedLogout"),
                start(true, UserAgent.UserState.SignedIn, false, false, true));
        assertEquals(Arrays.asList("isAccessDenied", "requestNgpAccessLogout"),
                start(true, UserAgent.UserState.SignedIn, true, false, false));
        assertEquals(Arrays.asList("isAccessDenied", "performSharedLogoutCheck", "showProfileGate"),
                start(true, UserAgent.UserState.SignedInForceSelectProfile, false, false, false));
        assertEquals(Arrays.asList("NetworkDispatcher$NetworkCallback", "ready:OfflineAlreadyLoggedIn"),
                start(false, UserAgent.UserState.SignedIn, false, true, false));
    }

    @Test
    public void aSignInReachesTheGamesHandlerWithTheNewProfile() throws Exception {
        List<String> calls = new ArrayList<>();
        UserAgent agent = userAgent(UserAgent.UserState.SignedIn, false, calls, null);
        // The bare SDK is given the user agent, a state with both profiles null, and a relay over
        // a platform that returns the same agent.
        NetflixSdkImpl sdk = pastHiddenLookup(NetflixSdkImpl.class);
        set(sdk, "userAgent", agent);
        set(sdk, "sdkState", new NetflixSdkState(null, null));
        set(sdk, "stateNotifier", new NetflixSdkEventRelay(platform(agent)));
        List<NetflixSdkState> states = new ArrayList<>();
        // The handler records each state passed to onUserStateChange.
        sdk.addEventHandler(new NetflixSdkEventHandler() {
            public void onNetflixUiVisible() { }
            public void onNetflixUiHidden() { }
            public void onUserStateChange(NetflixSdkState state) { states.add(state); }
        });
        NetflixSdkUserStatusListener listener = new NetflixSdkUserStatusListener(sdk);

        // A false status and an MSL logout produce no state; the true status then produces exactly
        // one, whose profile carries gamer-1 and whose locale turns the app language zh-TW into
        // language zh-Hant and country TW. The previous profile is null because the SDK's state
        // started with none.
        listener.onLoggedInStatusChanged(false);
        listener.onUserLogout(UserAgent.LogoutReason.MSL);
        assertEquals(Collections.emptyList(), states);
        listener.onLoggedInStatusChanged(true);
        assertEquals(1, states.size());
        assertEquals("gamer-1", states.get(0).currentProfile.gamerProfileId);
        assertEquals("zh-Hant", states.get(0).currentProfile.locale.language);
        assertEquals("TW", states.get(0).currentProfile.locale.country);
        assertNull(states.get(0).previousProfile);
    }

    @Test
    public void aDeepLinkIsAddedToTheLoggingContext() {
        // The JSON in the log escapes the slash, so the path open/level appears as open\/level.
        DeepLinkHelper.addSourceParameter(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/level")));
        String log = flushedLog();
        assertTrue(log, log.contains("DeepLinkInput") && log.contains("open\\/level"));
    }

    @Test
    public void playSessionFollowsTheAppInAndOutOfTheForeground() throws Exception {
        // The thread is handed to the tracker through getHandlerThread and quit at the end.
        HandlerThread thread = new HandlerThread("test");
        thread.start();
        List<String> calls = new ArrayList<>();
        // Every proxy records into the one list; the agent reports the profile activated and the
        // registry one started, live activity.
        UserAgent agent = fake(UserAgent.class, calls, Map.of("isCurrentProfileActivated", args -> true));
        Object appState = fake(com.netflix.mediaclient.android.app.ActivityRegistry.class, calls,
                Map.of("hasStartedActivities", args -> true, "getLiveActivityCount", args -> 1));
        ServiceProvider provider = fake(ServiceProvider.class, calls, Map.of(
                "getHandlerThread", args -> thread,
                "getLifecycleCallbacks", args -> appState,
                "getNfgCallbacks", args -> fake(com.netflix.nfgsdk.c.NfgCallbacks.class, calls, Map.of()),
                "getAgent", args -> agent));
        // An initial flush is made before the tracker exists, so the GameplayStart checked next
        // follows its creation.
        flushedLog();
        // Creating the tracker while the app shows a started activity logs GameplayStart.
        com.netflix.nfgsdk.internal.e.PlaySessionTracker tracker = new com.netflix.nfgsdk.internal.e.PlaySessionTracker(provider);
        assertTrue(flushedLog().contains("GameplayStart"));
        // Going to the background logs GameplayStop with the reason backgrounded; returning to the
        // foreground logs GameplayStart again.
        tracker.onAppBackground();
        String log = flushedLog();
        assertTrue(log, log.contains("GameplayStop") && log.contains("backgrounded"));
        tracker.onAppForeground();
        assertTrue(flushedLog().contains("GameplayStart"));
        thread.quit();
    }
}
