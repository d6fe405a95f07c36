/*
 * Checks how EsnProviderFactory builds an ESN from the shadowed MediaDrm properties, the Build
 * manufacturer and model, and the device category. It also checks that the factory refuses a
 * device without Widevine. setUp sets the shadow's properties and Build's static final fields by
 * reflection before each test.
 */
package com.netflix.mediaclient.service.configuration.esn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.os.Build;

import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.ShadowWidevineDrm;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidevineDrm.class)
public class EsnTest {
    /**
     * Agent proxy that answers only getDeviceCategory, which picks the type letter: P for PHONE
     * and T for TABLET in the expected ESNs.
     */
    private static ConfigurationAgent agentOf(com.netflix.mediaclient.util.DeviceCategory category) {
        return (ConfigurationAgent) Proxy.newProxyInstance(EsnTest.class.getClassLoader(), new Class<?>[]{ConfigurationAgent.class},
                (proxy, method, args) -> method.getName().equals("getDeviceCategory") ? category : null);
    }

    @Before
    public void setUp() {
        ShadowWidevineDrm.supported = true;
        ShadowWidevineDrm.properties.clear();
        ShadowWidevineDrm.properties.put("deviceUniqueId", "0123456789abcdef");
        ShadowWidevineDrm.properties.put("systemId", "4445");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Acme Phones");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "Pixel 9 (x)");
    }

    // The ESN is made from the device's MediaDrm: prefix, type letter, the manufacturer's five
    // characters and the model, upper case with other characters replaced, and the drm's id.
    @Test
    public void buildsEsnFromMediaDrmForTheDeviceCategory() throws Exception {
        EsnProvider phone = EsnProviderFactory.create(RuntimeEnvironment.getApplication(), agentOf(com.netflix.mediaclient.util.DeviceCategory.PHONE));
        assertNotNull(phone.getDeviceUniqueId());
        // Worked example: "Acme Phones" gives its first five characters "ACME " and "Pixel 9 (x)"
        // gives "PIXEL=9==X=", with the space and the brackets becoming '='.
        assertEquals("NFANDROID1-PRV-P-ACME=PIXEL=9==X=-" + phone.getDeviceUniqueId(), phone.getEsn());
        assertEquals("NFANDROID1-PRV-P-", phone.getEsnPrefix());
        // The full ESN just built is the one reported as the last ESN.
        assertEquals(phone.getFullEsn(), BaseEsnProvider.getLastEsnOrDefault());

        // "LG" is padded with '=' to five characters and the 50-letter model is cut to 45, making
        // the middle part 50 characters long.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "LG");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", new String(new char[50]).replace('\0', 'm'));
        EsnProvider tablet = EsnProviderFactory.create(RuntimeEnvironment.getApplication(), agentOf(com.netflix.mediaclient.util.DeviceCategory.TABLET));
        assertEquals("NFANDROID1-PRV-T-LG===" + new String(new char[45]).replace('\0', 'M') + "-" + tablet.getDeviceUniqueId(), tablet.getFullEsn());
    }

    @Test
    public void noWidevineNoEsn() {
        // With Widevine unsupported, the factory throws instead of returning a provider.
        ShadowWidevineDrm.supported = false;
        assertThrows(WidevineNotSupportedException.class, () -> EsnProviderFactory.create(RuntimeEnvironment.getApplication(), agentOf(com.netflix.mediaclient.util.DeviceCategory.PHONE)));
    }
}
