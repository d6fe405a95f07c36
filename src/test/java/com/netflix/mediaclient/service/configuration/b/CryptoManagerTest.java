/*
 * Tests CryptoManager with the Widevine DRM shadowed. It checks three cases: a device that is not
 * provisioned gets its L1 session terminated, the LEGACY scheme gets no session at all, and random
 * ids carry the ESN seed in their upper 32 bits. Callbacks reach the tests through the listener,
 * which appends one string per event to heard in the order they arrive. Configuration agents are
 * dynamic proxies that answer only the lookups made here. The shadow's flags and CryptoManager's
 * session fields are static, so setUp resets both before each test.
 */
package com.netflix.mediaclient.service.configuration.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.ShadowWidevineDrm;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidevineDrm.class)
public class CryptoManagerTest {
    /**
     * Callback log that the tests read by index; entries are "ready", "start", "stopped", or
     * "terminated " followed by the status code.
     */
    private final List<String> heard = new ArrayList<>();
    private final CryptoSession.Listener listener = new CryptoSession.Listener() {
        @Override
        public void onReady() {
            heard.add("ready");
        }

        @Override
        public void onTerminated(Status status) {
            heard.add("terminated " + status.getStatusCode());
        }

        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onStopped() {
            heard.add("stopped");
        }
    };

    /**
     * Chains two proxies: getDrmInfo on the agent returns a DrmInfo whose getCryptoScheme returns
     * scheme, and every other method of either returns null.
     */
    private static ConfigurationAgent agentWith(CryptoScheme scheme) {
        ConfigurationAgent.DrmInfo drmInfo = (ConfigurationAgent.DrmInfo) Proxy.newProxyInstance(CryptoManagerTest.class.getClassLoader(),
                new Class<?>[]{ConfigurationAgent.DrmInfo.class}, (p, m, a) -> m.getName().equals("getCryptoScheme") ? scheme : null);
        return (ConfigurationAgent) Proxy.newProxyInstance(CryptoManagerTest.class.getClassLoader(), new Class<?>[]{ConfigurationAgent.class},
                (p, m, a) -> m.getName().equals("getDrmInfo") ? drmInfo : null);
    }

    /**
     * Static state outlives a test instance, so Widevine is made supported and provisioned again,
     * leftover shadow properties are dropped, and the active, L1 and L3 sessions are cleared by
     * reflection.
     */
    @Before
    public void setUp() {
        ShadowWidevineDrm.supported = true;
        ShadowWidevineDrm.provisioned = true;
        ShadowWidevineDrm.properties.clear();
        for (String field : new String[]{"activeSession", "widevineL1Session", "widevineL3Session"}) {
            ReflectionHelpers.setStaticField(CryptoManager.class, field, null);
        }
    }

    @Test
    public void failedDrmSessionTerminatesAndLegacyIsRefused() throws Exception {
        ShadowWidevineDrm.provisioned = false;
        CryptoManager.initialize(RuntimeEnvironment.getApplication(), new NullCryptoProviderFactory(), agentWith(CryptoScheme.WIDEVINE_L1), null, listener);
        assertEquals(2, heard.size());
        assertTrue(heard.get(1), heard.get(1).startsWith("terminated"));

        // The first call may have stored a session here; clearing it makes the null check below
        // depend only on the LEGACY call.
        ReflectionHelpers.setStaticField(CryptoManager.class, "activeSession", null);
        heard.clear();
        CryptoManager.initialize(RuntimeEnvironment.getApplication(), new NullCryptoProviderFactory(), agentWith(CryptoScheme.LEGACY), null, listener);
        assertNull(CryptoManager.getActiveSession());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("terminated"));
    }

    // The random id keeps the ESN's seed in its high 32 bits whatever the sign of its random part.
    @Test
    public void randomIdsKeepTheEsnSeed() throws Exception {
        ShadowWidevineDrm.properties.put("deviceUniqueId", "0123456789abcdef");
        ConfigurationAgent phone = (ConfigurationAgent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ConfigurationAgent.class},
                (p, m, a) -> m.getName().equals("getDeviceCategory") ? com.netflix.mediaclient.util.DeviceCategory.PHONE : null);
        // Called for its effect: the seed read on the next line is the one held once the full ESN
        // has been built.
        com.netflix.mediaclient.service.configuration.esn.EsnProviderFactory.create(RuntimeEnvironment.getApplication(), phone).getFullEsn();
        long seed = com.netflix.mediaclient.service.configuration.esn.BaseEsnProvider.getEsnSeed();
        // Each reset draws a new id, so 64 rounds are likely to meet random parts of both signs.
        // The >>> 32 shift yields the high half as a non-negative value; for a seed of -5, the
        // expected high half is ~(-5) = 4.
        for (int i = 0; i < 64; i++) {
            CryptoManager.resetRandomId();
            // A negative seed's id is negated whole, which leaves ~seed in the high bits.
            assertEquals(seed >= 0 ? seed : ~seed, CryptoManager.getRandomId() >>> 32);
        }
    }
}
