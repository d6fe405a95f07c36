package com.netflix.msl.client.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netflix.msl.client.NetworkError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class TokenStoreTest {
    @Test
    public void keptTokensAreSavedThroughTheCallbackLoadedByANewStoreAndErased() throws Exception {
        String[] saved = new String[1];
        NetworkError callback = (NetworkError) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NetworkError.class}, (p, m, a) -> {
            if (m.getName().equals("Cache") && m.getParameterCount() == 1) {
                saved[0] = (String) a[0];
            }
            return m.getName().equals("BuildConfig") ? saved[0] : null;
        });
        BuildConfig store = new BuildConfig(RuntimeEnvironment.getApplication(), callback, null);
        store.AuthFailureError("user", "secret");
        store.setMasterToken(new com.netflix.msl.j.MasterToken(7));
        store.addUserIdToken("user", new com.netflix.msl.j.UserIdToken(3, "user"));

        // A new store loads the saved copy when it is created.
        BuildConfig loaded = new BuildConfig(RuntimeEnvironment.getApplication(), callback, null);
        assertEquals(Long.valueOf(7), loaded.getMasterToken().getSerialNumber());
        assertEquals("secret", loaded.AuthFailureError("user").userToken);
        assertEquals(3, loaded.getUserIdToken("user").serialNumber);

        loaded.BuildConfig();
        BuildConfig erased = new BuildConfig(RuntimeEnvironment.getApplication(), callback, null);
        assertNull(erased.getMasterToken());
    }
}
