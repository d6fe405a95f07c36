/*
 * Tests the path from a configuration reply to storage. ConfigParser turns a JSON reply into a
 * holder whose ngpConfig NgpConfigStore.update writes to the app's preferences, and any new
 * NgpConfigStore over the same context reads it back. It also checks ConfigParser's key list.
 * Finally it checks that the shared-store read callbacks pass on only the records their
 * isResponseValid accepts.
 */
package com.netflix.mediaclient.service.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netflix.mediaclient.d.DrmFactory;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    /**
     * The logging list holds a null entry and two "Play" entries. Reading "Play" gives 7, so the
     * later entry wins and the null entry is passed over without failing the parse.
     */
    private static final String REPLY = "{\"ngpConfig\":{\"enableWidevineL1\":true,\"disableSso\":true,\"revokedPkgs\":[\"com.old.game\"],"
            + "\"consolidated_logging_specification\":[{\"session\":\"Play\",\"suppressPercentagePerEvent\":5},null,{\"session\":\"Play\",\"suppressPercentagePerEvent\":7}]}}";

    // A configuration reply is parsed, stored in the preferences, and read back by a new store.
    @Test
    public void parsesReplyStoresItAndReadsItBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Before any update, a store gives the defaults: L1 off and no revoked packages.
        NgpConfigStore store = new NgpConfigStore(context);
        assertFalse(store.isWidevineL1Enabled());
        assertEquals(Collections.emptyList(), store.getRevokedPackages());

        DrmFactory config = com.netflix.mediaclient.service.configuration.c.ConfigParser.parse(REPLY);
        store.update(config.ngpConfig);

        // A second store over the same context sees only what update persisted.
        NgpConfigStore reloaded = new NgpConfigStore(context);
        assertTrue(reloaded.isWidevineL1Enabled());
        assertTrue(reloaded.isSsoDisabled());
        // Copied into an ArrayList so the comparison is list against list, whatever collection the
        // store returns.
        assertEquals(List.of("com.old.game"), new ArrayList<>(reloaded.getRevokedPackages()));
        assertEquals(7, reloaded.getLoggingSpecification("Play").suppressPercentagePerEvent);
        assertNull(reloaded.getLoggingSpecification("Other"));

        // A null configuration keeps what is stored.
        reloaded.update((com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData) null);
        // Read through a new store again, showing that the null update left the persisted values
        // alone.
        assertTrue(new NgpConfigStore(context).isWidevineL1Enabled());
    }

    @Test
    public void emptyReplyFailsAndKeyListGetsTheKeyOnce() throws Exception {
        // An empty object fails to parse, while an object with only unknown keys parses to a null
        // ngpConfig.
        assertThrows(ParsingException.class, () -> com.netflix.mediaclient.service.configuration.c.ConfigParser.parse("{}"));
        assertNull(com.netflix.mediaclient.service.configuration.c.ConfigParser.parse("{\"other\":1}").ngpConfig);
        List<String> keys = new ArrayList<>();
        // addKey adds the path only once, even when called twice on the same list.
        com.netflix.mediaclient.service.configuration.c.ConfigParser.addKey(keys);
        com.netflix.mediaclient.service.configuration.c.ConfigParser.addKey(keys);
        assertEquals(List.of("[\"ngpConfig\"]"), keys);
    }

    // The SSO and device id reads hand on a record only when its token has text.
    @Test
    public void storeReadsHandOnValidRecordsOnly() {
        NgpStoreApi.NgpSsoStoreBlob sso = new NgpStoreApi.NgpSsoStoreBlob();
        sso.ssoToken = "token-1";
        List<Object> got = new ArrayList<>();
        NgpStoreApi store = (NgpStoreApi) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NgpStoreApi.class},
                (p, m, a) -> {
                    if (m.getName().equals("readSsoStore")) {
                        @SuppressWarnings("unchecked")
                        NgpStoreApi.ReadCallback<Object> callback = (NgpStoreApi.ReadCallback<Object>) a[0];
                        // The fake store offers a null, a blob with no token and a blob with one.
                        // It delivers each only if the callback accepts it, so only sso reaches
                        // got.
                        for (Object blob : new Object[]{null, new NgpStoreApi.NgpSsoStoreBlob(), sso}) {
                            if (callback.isResponseValid(blob)) {
                                callback.onNgpStoreReadDone(blob);
                            }
                        }
                    }
                    return null;
                });
        LastCrashError.readSsoStore("app", store, got::add);
        assertEquals(List.of(sso), got);

        DeviceIdReadCallbackAdapter deviceIds = new DeviceIdReadCallbackAdapter(got::add);
        NgpStoreApi.NgpDeviceIdStoreBlob blank = new NgpStoreApi.NgpDeviceIdStoreBlob();
        blank.deviceIdToken = " ";
        // A token of only whitespace is refused, so the check is for text, not mere presence.
        assertFalse(deviceIds.isResponseValid(blank));
        blank.deviceIdToken = "device-1";
        assertTrue(deviceIds.isResponseValid(blank));
        deviceIds.onNgpStoreReadDone(blank);
        // Index 1 because the SSO blob already sits at index 0.
        assertEquals(blank, got.get(1));
    }
}
