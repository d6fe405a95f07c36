/*
 * Builds a user agent under Robolectric with each neighbour it asks for replaced by
 * java.lang.reflect.Proxy fakes, then runs its initialization to completion. The service provider
 * fake hands out agents from the agents map by the Class argument of each lookup, at call time, so
 * entries put later, such as the real MSL agent on a restart or the user agent itself, are what
 * later lookups see. Requests the agent sends land in mslRequests or networkRequests; a test picks
 * one, usually with lastMsl, and answers it through reply, which drains the main looper so the
 * callbacks have run when it returns. Callback and listener events are appended to results as
 * short strings, and screen calls to ui, so tests compare plain string lists.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.msl.e.MslReply;
import com.netflix.mediaclient.ui.api.SdkUiApi;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user agent as the platform creates and starts it, with the agents around it, the shared
 * store and the screens replaced by recorders. Requests reach the MSL and network recorders;
 * tests answer them with replies they make.
 */
final class UserWorld {
    final Context context = RuntimeEnvironment.getApplication();
    final List<Object> mslRequests = new ArrayList<>();
    final List<Object> networkRequests = new ArrayList<>();
    /**
     * User ids whose token the MSL fakes report as held; hasUserIdToken and getUserIdToken answer
     * from it, and copyUserIdToken adds the target id only when the source id is already in it.
     */
    final Set<String> mslUsers = new HashSet<>();
    final List<String> ui = new ArrayList<>();
    final List<String> results = new ArrayList<>();
    boolean mslLoggedOut;
    /**
     * Last blobs written to the store fake; a new UserWorld starts with both null even on a
     * restart, so only the shared preferences carry over from an earlier start.
     */
    NgpStoreApi.NgpSsoStoreBlob sso;
    NgpStoreApi.LogoutStoreBlob logout;
    final Map<Class<?>, Object> agents = new HashMap<>();
    UserAgentImpl agent;

    /**
     * Each entry is the event name, the numeric status code and, for login and select, the guid,
     * joined by spaces, so a login reported for guid OWNER is recorded as "login", its code and
     * "OWNER".
     */
    final UserAgentCallback callback = new UserAgentCallback() {
        public void onLoginComplete(Status status, String message, String guid) {
            results.add("login " + status.getStatusCode() + " " + guid);
        }

        public void onLogoutComplete(Status status, String message, String guid) {
            results.add("logout " + status.getStatusCode());
        }

        public void onProfileSelectComplete(Status status, String guid) {
            results.add("select " + status.getStatusCode() + " " + guid);
        }
    };

    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, Handler h) {
        // The handler gets the method name and the arguments; Proxy passes null for a method
        // without parameters, so an empty array is substituted and handlers may read a.length.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object r = h.on(m.getName(), a == null ? new Object[0] : a);
            Class<?> t = m.getReturnType();
            // A proxy must not return null for a primitive return type, as unboxing would throw a
            // NullPointerException; a null answer becomes false for boolean and 0 otherwise, while
            // void and reference returns pass through unchanged.
            return r != null || !t.isPrimitive() || t == void.class ? r : (t == boolean.class ? (Object) false : (Object) 0);
        });
    }

    interface Handler {
        Object on(String name, Object[] a);
    }

    // A first start, with nothing saved.
    UserWorld() {
        this(false);
    }

    // A start after another in the same test: what it saved is restored.
    UserWorld(boolean restart, String... knownToMsl) {
        // A first start clears the "nfxpref" preferences (mode 0, private) with a synchronous
        // commit so values from an earlier test cannot leak in; a restart keeps them so the agent
        // reads back what the previous start saved.
        if (!restart) context.getSharedPreferences("nfxpref", 0).edit().clear().commit();
        mslUsers.addAll(Arrays.asList(knownToMsl));
        // One proxy serves both MslAgent and CacheLookup, so a cast to either works on the object
        // the provider returns.
        Object msl = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{com.netflix.mediaclient.service.msl.MslAgent.class,
                com.netflix.mediaclient.servicemgr.CacheLookup.class}, (p, m, a) -> {
            String n = m.getName();
            // Each send is recorded by its first argument, the request a test later answers with
            // reply; clearUserIdTokens without arguments marks the MSL side as logged out.
            if (n.equals("send") && a != null) mslRequests.add(a[0]);
            if (n.equals("clearUserIdTokens") && a == null) mslLoggedOut = true;
            if (n.equals("hasUserIdToken") && a != null) return mslUsers.contains(a[0]);
            if (n.equals("copyUserIdToken") && a != null && a.length == 2 && mslUsers.contains(a[0])) mslUsers.add((String) a[1]);
            // Other calls answer false for a boolean return and null otherwise.
            return m.getReturnType() == boolean.class ? (Object) false : null;
        });
        agents.put(com.netflix.mediaclient.service.msl.MslAgent.class, msl);
        agents.put(com.netflix.mediaclient.service.b.RequestAgent.class, fake(com.netflix.mediaclient.service.b.RequestAgent.class, (n, a) -> {
            // Only single-argument calls are recorded, and every call answers true.
            if (a.length == 1) networkRequests.add(a[0]);
            return true;
        }));
        agents.put(com.netflix.mediaclient.service.configuration.ConfigurationAgent.class, fake(com.netflix.mediaclient.service.configuration.ConfigurationAgent.class, (n, a) -> null));
        agents.put(com.netflix.mediaclient.service.c.LoggingAgent.class, fake(com.netflix.mediaclient.service.c.LoggingAgent.class, (n, a) -> null));
        // Writes are held in the sso and logout fields; a read answers its callback at once, on
        // the calling thread, with the held blob only when the callback accepts it as valid, else
        // null. readSsoStore reads sso and any other read method reads logout.
        NgpStoreApi store = fake(NgpStoreApi.class, (n, a) -> {
            if (n.equals("writeSsoStore")) sso = (NgpStoreApi.NgpSsoStoreBlob) a[0];
            if (n.equals("writeLogoutStore")) logout = (NgpStoreApi.LogoutStoreBlob) a[0];
            if (n.startsWith("read")) {
                @SuppressWarnings("unchecked")
                NgpStoreApi.ReadCallback<Object> cb = (NgpStoreApi.ReadCallback<Object>) a[0];
                Object blob = n.equals("readSsoStore") ? sso : logout;
                cb.onNgpStoreReadDone(cb.isResponseValid(blob) ? blob : null);
            }
            return null;
        });
        // getStoreApi gets the store, a Class first argument selects that entry in agents, and any
        // other first argument falls back to the MSL agent.
        ServiceProvider provider = fake(ServiceProvider.class, (n, a) -> n.equals("getStoreApi") ? store
                : agents.get(a[0] instanceof Class ? a[0] : com.netflix.mediaclient.service.msl.MslAgent.class));
        // Each screen call is logged as its method name, followed by a space and the first
        // argument when there is one.
        SdkUiApi screens = fake(SdkUiApi.class, (n, a) -> ui.add(a.length == 0 ? n : n + " " + a[0]));
        PlatformClientContext client = fake(PlatformClientContext.class, (n, a) -> n.equals("getContext") ? context
                : n.equals("getSdkUi") ? screens : null);
        if (restart) {
            // The start's actions take the MSL agent's own (final) class: the real one, over a fake msl client.
            com.netflix.mediaclient.service.msl.MslAgentImpl real = new com.netflix.mediaclient.service.msl.MslAgentImpl(client, null, null, new String[0]);
            // Whatever the real agent asks its provider for, it gets a RequestAgent fake whose
            // calls add their first argument to mslRequests, so requests from both kinds of start
            // are answered the same way.
            real.setServiceProvider(fake(ServiceProvider.class, (n, a) -> fake(com.netflix.mediaclient.service.b.RequestAgent.class, (n2, a2) -> mslRequests.add(a2[0]))));
            try {
                java.lang.reflect.Field f = real.getClass().getDeclaredField("client");
                f.setAccessible(true);
                // The private client field is swapped for an MslApi fake that shares mslUsers and
                // mslLoggedOut with this world; getUserIdToken builds a token only for ids in
                // mslUsers.
                f.set(real, fake(com.netflix.msl.client.MslApi.class, (n, a) -> {
                    if (n.equals("getUserIdToken")) return mslUsers.contains(a[0]) ? new com.netflix.msl.j.UserIdToken(1, (String) a[0]) : null;
                    if (n.equals("clearUserIdTokens")) mslLoggedOut = true;
                    if (n.equals("copyUserIdToken") && a.length == 2 && mslUsers.contains(a[0])) mslUsers.add((String) a[1]);
                    return null;
                }));
            } catch (ReflectiveOperationException e) {
                // A missing client field fails the test here rather than leaving the fake out.
                throw new AssertionError(e);
            }
            // Replaces the proxy put earlier, so provider lookups for MslAgent now return the real
            // agent.
            agents.put(com.netflix.mediaclient.service.msl.MslAgent.class, real);
        }
        agent = new UserAgentImpl(client, new String[0]);
        // Registered so provider lookups by UserAgent.class reach this agent too.
        agents.put(UserAgent.class, agent);
        agent.setListener(new UserStatusListener() {
            public void onLoggedInStatusChanged(boolean signedIn) {
                results.add("signedIn " + signedIn);
            }

            public void onUserLogout(UserAgent.LogoutReason reason) {
                results.add("loggedOut " + reason);
            }
        });
        // The provider must be set before onInitialize, which can reach the store and the other
        // agents only through it; idle then runs what initialization posted to the main looper, so
        // the constructor returns with startup finished.
        agent.setServiceProvider(provider);
        agent.onInitialize();
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been sent yet.
     */
    Object lastMsl() {
        return mslRequests.get(mslRequests.size() - 1);
    }

    /**
     * Delivers the JSON as the reply to that request, then drains the main looper so the agent's
     * callbacks and the results entries they add are in place before the test continues.
     */
    void reply(Object request, String json) throws Exception {
        MslReply.deliver(request, json);
        idle();
    }

    /**
     * An account whose owner guid is OWNER, with an owner profile and a KID profile flagged as
     * kids and PIN-locked.
     */
    static final String ACCOUNT = "{\"ownerGuid\":\"OWNER\",\"profiles\":[{\"guid\":\"OWNER\",\"name\":\"Ann\",\"primaryLanguage\":\"en\"},"
            + "{\"guid\":\"KID\",\"name\":\"Kid\",\"isKids\":true,\"isPinLocked\":true}]}";

    // Signs in with a password and the reply made here: the account has the profiles OWNER and KID.
    void signIn() throws Exception {
        agent.loginUser("a@b.c", "pw", callback);
        reply(lastMsl(), "{\"data\":{\"ngpLogin\":{\"account\":" + ACCOUNT + "}}}");
        mslUsers.add("TEMP_PROFILE_ID"); // the MSL client keeps the signed-in user's token
    }

    // Signs in, then switches online to KID with its PIN.
    void signInAsKid() throws Exception {
        signIn();
        // Switches to KID with PIN "1234"; the reply gives the new profile id G1 and logging id
        // L1.
        agent.selectProfile("KID", "1234", callback);
        reply(lastMsl(), "{\"data\":{\"ngpProfileSwitch\":{\"id\":\"G1\",\"loggingId\":\"L1\"}}}");
    }

    String pref(String key) {
        return com.netflix.mediaclient.util.PreferenceUtils.Cache(context, key, null);
    }
}
