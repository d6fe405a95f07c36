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
    public void savedStoreLoadsBackThroughTheCallbackAndErases() throws Exception {
        String[] saved = new String[1];
        NetworkError callback = (NetworkError) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NetworkError.class}, (p, m, a) -> {
            if (m.getName().equals("Cache") && m.getParameterCount() == 1) {
                saved[0] = (String) a[0];
            }
            return m.getName().equals("BuildConfig") ? saved[0] : null;
        });
        BuildConfig store = new BuildConfig(RuntimeEnvironment.getApplication(), callback, null);
        store.DefaultRetryPolicy();
        store.masterToken = new com.netflix.msl.j.Cache(7);
        store.AuthFailureError("user", "secret");
        store.CacheDispatcher$1();

        BuildConfig loaded = new BuildConfig(RuntimeEnvironment.getApplication(), callback, null);
        loaded.DefaultRetryPolicy();
        assertEquals(Long.valueOf(7), loaded.AuthFailureError().ExecutorDelivery());
        assertEquals("secret", loaded.AuthFailureError("user").Cache_3);

        loaded.BuildConfig();
        BuildConfig erased = new BuildConfig(RuntimeEnvironment.getApplication(), callback, null);
        erased.DefaultRetryPolicy();
        assertNull(erased.AuthFailureError());
    }
}
