package com.netflix.mediaclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.netflix.mediaclient.net.DefaultConnectionFactory;
import com.netflix.mediaclient.net.HttpConnection;
import com.netflix.mediaclient.service.configuration.ShadowWidevineDrm;
import com.netflix.mediaclient.service.configuration.b.CryptoManager;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.b.NullCryptoProviderFactory;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserAgentCallback;
import com.netflix.mediaclient.ui.api.SdkUiApi;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The signed-in user's restore at a restart: the agents as NetflixPlatformFactory builds them
 * (network, configuration, MSL, user, retry; the agent it loads by hidden name and the game user
 * manager stop at hidden lookups and are left out), started on the platform, with the MSL session
 * past CryptoManager's hidden lookup and every request answered by a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWidevineDrm.class, UserRestoreTest.ShadowCryptoManager.class, UserRestoreTest.ShadowLoopback.class})
public class UserRestoreTest {
    /** The MSL session that CryptoManager's hidden lookup would give: the device's key request data. */
    @Implements(CryptoManager.class)
    public static class ShadowCryptoManager {
        @Implementation
        protected com.netflix.msl.c.MslSession createMslSession() {
            return () -> new com.netflix.msl.b.DrmKeyRequestData() {
                @Override
                public byte[] getKeyRequest() {
                    return new byte[]{1};
                }
            };
        }
    }

    /** Points the SDK's connections at the loopback server. */
    @Implements(DefaultConnectionFactory.class)
    public static class ShadowLoopback {
        static int port;

        static String local(String url) {
            return url.replaceFirst("^https?://[^/]+", "http://127.0.0.1:" + port);
        }

        @Implementation
        protected com.netflix.mediaclient.a.c.TransportConnection openConnection(String url, Map<String, String> headers, Object body) throws IOException {
            return new HttpConnection(local(url), headers, body);
        }

        @Implementation
        protected HttpURLConnection openConnection(URL url) throws IOException {
            return (HttpURLConnection) new URL(local(url.toString())).openConnection();
        }
    }

    private static final String ACCOUNT = "{\"ownerGuid\":\"OWNER\",\"profiles\":[{\"guid\":\"OWNER\",\"name\":\"Ann\",\"primaryLanguage\":\"en\"}]}";
    private final List<String> seen = new ArrayList<>();
    private HttpServer server;
    private int failWith = 200;

    @Before
    public void setUp() throws IOException {
        ShadowWidevineDrm.properties.put("deviceUniqueId", "0123");
        ShadowWidevineDrm.properties.put("systemId", "4445");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) {
                seen.add(exchange.getRequestURI() + " " + body);
            }
            String reply = body.contains("ngpProfileSwitch") ? "{\"data\":{\"ngpProfileSwitch\":{\"id\":\"G1\",\"loggingId\":\"L1\"}}}"
                    : body.contains("ngpLogin") ? "{\"data\":{\"ngpLogin\":{\"account\":" + ACCOUNT + "}}}"
                    : body.contains("query") ? "{\"data\":{\"account\":" + ACCOUNT + "}}"
                    : "{\"ngpConfig\":{\"enableWidevineL1\":false}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body.contains("ngpLogin") ? failWith : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ShadowLoopback.port = server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private UserAgent start() {
        // A new process: no crypto session is left from an earlier start.
        for (String field : new String[]{"activeSession", "widevineL1Session", "widevineL3Session"}) {
            ReflectionHelpers.setStaticField(CryptoManager.class, field, null);
        }
        Context app = RuntimeEnvironment.getApplication();
        SdkUiApi screens = (SdkUiApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SdkUiApi.class}, (p, m, a) -> null);
        PlatformClientContext context = new PlatformClientContext() {
            public String getSdkId() { return "sdk"; }
            public Gson getGson() { return new Gson(); }
            public long getCreatedAtMillis() { return 0; }
            public Context getContext() { return app; }
            public SdkUiApi getSdkUi() { return screens; }
        };
        // The agents as NetflixPlatformFactory builds them.
        DefaultConnectionFactory netConfig = new DefaultConnectionFactory(app);
        NullCryptoProviderFactory config = new NullCryptoProviderFactory();
        Agent[] agents = {
                new com.netflix.mediaclient.service.b.RequestDispatchAgent(context, new String[]{}, netConfig),
                new com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl(context, new String[]{"network"}, config),
                new com.netflix.mediaclient.service.msl.MslAgentImpl(context, netConfig, config, new String[]{"config"}),
                new com.netflix.mediaclient.service.user.UserAgentImpl(context, new String[]{"msl"}),
                new com.netflix.mediaclient.service.c.LoggingAgentImpl(context, com.netflix.mediaclient.service.c.LoggerSetup.createPlatform(app), new String[]{"msl"})};
        ExecutorDeliveryPlatform platform = new ExecutorDeliveryPlatform(context, agents, null);
        platform.start();
        UserAgent user = platform.getServiceProvider().getAgent(UserAgent.class);
        await(user::isReady);
        return user;
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private final List<String> results = new ArrayList<>();
    private final UserAgentCallback callback = new UserAgentCallback() {
        public void onLoginComplete(Status status, String message, String guid) {
            results.add("login " + status.getStatusCode());
        }

        public void onLogoutComplete(Status status, String message, String guid) {
        }

        public void onProfileSelectComplete(Status status, String guid) {
            results.add("select " + status.getStatusCode() + " " + guid);
        }
    };

    private String pref(String key) {
        return com.netflix.mediaclient.util.PreferenceUtils.Cache(RuntimeEnvironment.getApplication(), key, null);
    }

    private void signInOnOwner() {
        UserAgent user = start();
        user.loginUser("a@b.c", "pw", callback);
        await(() -> results.contains("login OK"));
        user.selectProfile("OWNER", null, callback);
        await(() -> results.contains("select OK OWNER"));
    }

    // Signed in with a password and on the owner's profile; after a restart from what was saved,
    // MSL knows the user again: signed in on the same profile, its account refreshed at start.
    @Test
    public void aSignedInUserIsSignedInAgainAfterARestart() {
        signInOnOwner();
        assertEquals("NFANDROID1-PRV-P-", pref("nf_drm_esn"));

        seen.clear();
        UserAgent again = start();
        assertTrue(again.isUserLoggedIn());
        assertEquals("OWNER", again.getCurrentProfileGuid());
        assertTrue(seen.toString().contains("{ account {"));
    }

    // A sign-in left at the profile gate keeps no profile: the next start is signed out.
    @Test
    public void aSignInLeftAtTheProfileGateIsSignedOutAfterARestart() {
        UserAgent user = start();
        user.loginUser("a@b.c", "pw", callback);
        await(() -> results.contains("login OK"));

        assertEquals(UserAgent.UserState.NotSignedIn, start().getUserState());
    }

    // An ESN migration asked for at a restart moves the user's tokens into a new store, which is
    // saved: still signed in on the same profile.
    @Test
    public void anEsnMigrationSavesTheMigratedTokens() {
        signInOnOwner();
        String saved = pref("nf_msl_store_json");
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "nf_drm_force_esn_migration", true);

        assertEquals("OWNER", start().getCurrentProfileGuid());
        assertNotEquals(saved, pref("nf_msl_store_json"));
    }

    // A server error from the MSL transport keeps its status: the sign-in fails as a server error
    // (after one retry), not as a lost connection.
    @Test
    public void aServerErrorFailsTheSignInAsAServerError() {
        UserAgent user = start();
        failWith = 503;
        user.loginUser("a@b.c", "pw", callback);
        await(() -> !results.isEmpty());
        assertEquals(List.of("login SERVER_ERROR"), results);
    }
}
