/*
 * Round-trips SavedMslTokenStore through an MslClientCallback proxy that keeps the last saved
 * string in memory: one store saves credentials, a master token and a user id token, a second
 * store on the same callback must read them back, and after erase a third store finds no master
 * token.
 */
package com.netflix.msl.client.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netflix.msl.client.MslClientCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class TokenStoreTest {
    @Test
    public void keptTokensAreSavedThroughTheCallbackLoadedByANewStoreAndErased() throws Exception {
        // A one-element array, because a lambda can only capture effectively final locals.
        String[] saved = new String[1];
        MslClientCallback callback = (MslClientCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MslClientCallback.class}, (p, m, a) -> {
            // Only the one-argument saveStore is captured; loadStore returns the last saved
            // string, null before any save, and every other call returns null.
            if (m.getName().equals("saveStore") && m.getParameterCount() == 1) {
                saved[0] = (String) a[0];
            }
            return m.getName().equals("loadStore") ? saved[0] : null;
        });
        SavedMslTokenStore store = new SavedMslTokenStore(RuntimeEnvironment.getApplication(), callback, null);
        store.putCredentials("user", "secret");
        store.setMasterToken(new com.netflix.msl.j.MasterToken(7));
        store.addUserIdToken("user", new com.netflix.msl.j.UserIdToken(3, "user"));

        // A new store loads the saved copy when it is created.
        SavedMslTokenStore loaded = new SavedMslTokenStore(RuntimeEnvironment.getApplication(), callback, null);
        assertEquals(Long.valueOf(7), loaded.getMasterToken().getSerialNumber());
        assertEquals("secret", loaded.getCredentials("user").userToken);
        assertEquals(3, loaded.getUserIdToken("user").serialNumber);

        loaded.erase();
        SavedMslTokenStore erased = new SavedMslTokenStore(RuntimeEnvironment.getApplication(), callback, null);
        assertNull(erased.getMasterToken());
    }
}
