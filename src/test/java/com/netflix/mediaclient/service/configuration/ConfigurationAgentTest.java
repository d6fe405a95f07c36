/*
 * Drives ConfigurationAgentImpl on its own, calling its onInitialize by reflection rather than
 * through a platform. Proxies stand in for its collaborators: the network agent records each
 * request passed to handle, the shared store answers a device id read at once and records every
 * write, the service provider hands out those two, and the client context gives only the
 * application. A test answers a captured request with reply, then idles the main looper where
 * later steps must run.
 */
package com.netflix.mediaclient.service.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.b.RequestAgent;
import com.netflix.mediaclient.service.configuration.b.WidevineL1CryptoSession;
import com.netflix.mediaclient.service.configuration.b.NullCryptoProviderFactory;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidevineDrm.class)
public class ConfigurationAgentTest {
    /**
     * Enables L1, so the crypto step picks the L1 session.
     */
    private static final String REPLY = "{\"ngpConfig\":{\"enableWidevineL1\":true}}";
    private final List<Object> requests = new ArrayList<>();
    private final List<Object> writes = new ArrayList<>();
    private ConfigurationAgentImpl agent;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(ConfigurationAgentTest.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private PlatformClientContext client;

    @Before
    public void setUp() {
        // The DRM shadow's fields and CryptoManager's session fields are static and outlive a
        // test, so each is reset here. Otherwise a session chosen in one test would still be
        // active in the next.
        ShadowWidevineDrm.supported = true;
        ShadowWidevineDrm.provisioned = true;
        ShadowWidevineDrm.properties.clear();
        ShadowWidevineDrm.properties.put("deviceUniqueId", "0123");
        ShadowWidevineDrm.properties.put("systemId", "4445");
        for (String field : new String[]{"activeSession", "widevineL1Session", "widevineL3Session"}) {
            ReflectionHelpers.setStaticField(com.netflix.mediaclient.service.configuration.b.CryptoManager.class, field, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        // Returns add's result for handle and null for any other method, so every request the
        // agent sends is kept in order.
        RequestAgent network = proxy(RequestAgent.class, (p, m, a) -> m.getName().equals("handle") ? requests.add(a[0]) : null);
        NgpStoreApi store = proxy(NgpStoreApi.class, (p, m, a) -> {
            // The callback runs on the caller's thread, so the device id is known as soon as the
            // agent asks for it.
            if (m.getName().equals("readDeviceIdStore")) {
                NgpStoreApi.NgpDeviceIdStoreBlob blob = new NgpStoreApi.NgpDeviceIdStoreBlob();
                blob.deviceIdToken = "device-1";
                ((NgpStoreApi.ReadCallback<Object>) a[0]).onNgpStoreReadDone(blob);
            } else if (m.getName().startsWith("write")) {
                writes.add(a[0]);
            }
            return null;
        });
        ServiceProvider services = proxy(ServiceProvider.class, (p, m, a) -> {
            if (m.getName().equals("getStoreApi")) {
                return store;
            }
            // Only RequestAgent is found; getAgent returns null for any other class.
            return m.getName().equals("getAgent") && a[0] == RequestAgent.class ? network : null;
        });
        client = proxy(PlatformClientContext.class, (p, m, a) -> m.getName().equals("getContext") ? context : null);
        // Depends on the agent named network, which the proxy service provider supplies.
        agent = new ConfigurationAgentImpl(client, new String[]{"network"}, new NullCryptoProviderFactory());
        agent.setServiceProvider(services);
    }

    private void reply(Object request) {
        reply(request, REPLY);
    }

    private void reply(Object request, String body) {
        // Answers the request as the network would: the request's own parseReply turns the body
        // into an object, then its onResult receives it.
        Object parsed = ReflectionHelpers.callInstanceMethod(request, "parseReply", ClassParameter.from(String.class, body));
        ReflectionHelpers.callInstanceMethod(request, "onResult", ClassParameter.from(Object.class, parsed));
    }

    // Start: the configuration is fetched, its reply stored; then the device id is read, the ESN
    // made and the L1 crypto session the configuration enables is started: the agent is ready.
    @Test
    public void startFetchesConfigThenDeviceIdEsnAndCrypto() {
        ReflectionHelpers.callInstanceMethod(agent, "onInitialize");
        // The configuration fetch is the only request sent at start.
        assertEquals(1, requests.size());
        reply(requests.get(0));
        // Idling runs whatever the agent posted to the main looper after the reply, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new NgpConfigStore(RuntimeEnvironment.getApplication()).isWidevineL1Enabled());
        assertEquals("device-1", agent.getDeviceId());
        assertTrue(agent.getEsnProvider().getEsn().startsWith("NFANDROID1-PRV-P-"));
        assertTrue(com.netflix.mediaclient.service.configuration.b.CryptoManager.getActiveSession() instanceof WidevineL1CryptoSession);
        assertTrue(agent.isReady());
    }

    // A configuration that does not enable L1 puts the device on the L3 session.
    @Test
    public void l3WhenConfigurationDoesNotEnableL1() {
        ReflectionHelpers.callInstanceMethod(agent, "onInitialize");
        // Even without idling, the L3 session is active after the reply. The security level
        // reached the DRM properties through the shadow's setPropertyString, since setUp cleared
        // them.
        reply(requests.get(0), "{\"ngpConfig\":{\"enableWidevineL1\":false}}");
        assertTrue(com.netflix.mediaclient.service.configuration.b.CryptoManager.getActiveSession() instanceof com.netflix.mediaclient.service.configuration.b.WidevineL3CryptoSession);
        assertEquals("L3", ShadowWidevineDrm.properties.get("securityLevel"));
    }

    // A device without Widevine after an earlier start that kept its (Widevine) ESN fails the
    // start as legacy crypto used after Widevine.
    @Test
    public void noWidevineAfterAWidevineStartFailsAsLegacyCryptoAfterWidevine() {
        // Points InitializationAgentResult's static clientContext at this test's client before the
        // start.
        ReflectionHelpers.setStaticField(com.netflix.mediaclient.service.InitializationAgentResult.class, "clientContext", client);
        // Stores an ESN with the same prefix a DRM start produces, as an earlier start would have
        // left it.
        com.netflix.mediaclient.util.WidevineUtils.storeEsn(RuntimeEnvironment.getApplication(), "NFANDROID1-PRV-P-");
        ShadowWidevineDrm.supported = false;
        ReflectionHelpers.callInstanceMethod(agent, "onInitialize");
        reply(requests.get(0));
        // The failure status is read from the agent's private status field.
        assertEquals(com.netflix.mediaclient.StatusCode.MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE, ReflectionHelpers.<Status>getField(agent, "status").getStatusCode());
    }

    // A finished fetch queues the next one eight hours on, and only then.
    @Test
    public void refreshesEveryEightHours() {
        ReflectionHelpers.callInstanceMethod(agent, "onInitialize");
        requests.clear();
        // A direct fetch sends one request; the one from onInitialize was cleared and never
        // answered.
        agent.startConfigFetch(null, false, null);
        assertEquals(1, requests.size());
        reply(requests.get(0));
        // 8 * 60 - 1 is 479 minutes, one short of eight hours, so no new request goes out. The
        // next minute reaches 480 and the second fetch is sent.
        shadowOf(Looper.getMainLooper()).idleFor(8 * 60 - 1, TimeUnit.MINUTES);
        assertEquals(1, requests.size());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertEquals(2, requests.size());
    }

    // The device id and then the SSO token are written to the shared stores, with this app as
    // writer. (Without a device id the SSO token is dropped and logged: that log stops at cl's
    // hidden strings.)
    @Test
    public void writesDeviceIdAndSsoStores() {
        ReflectionHelpers.callInstanceMethod(agent, "onInitialize");
        agent.saveDeviceId("device-2");
        agent.saveSsoToken("sso-1");
        // Indexes 0 and 1 show the device id is written before the SSO token.
        NgpStoreApi.NgpDeviceIdStoreBlob device = (NgpStoreApi.NgpDeviceIdStoreBlob) writes.get(0);
        NgpStoreApi.NgpSsoStoreBlob sso = (NgpStoreApi.NgpSsoStoreBlob) writes.get(1);
        assertEquals("device-2", device.deviceIdToken);
        // The writer field carries this app's package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), device.writer);
        assertEquals("sso-1", sso.ssoToken);
    }
}
