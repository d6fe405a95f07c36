package com.netflix.nfgsdk.internal.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.ui.api.SdkUiApi;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The SSO record written to and read back from the ngp store provider of one of the other signed apps. */
@RunWith(RobolectricTestRunner.class)
public class NgpStoreTest {
    /** The other app's ngp store: one row of columns. */
    public static class OtherAppStore extends ContentProvider {
        static final Map<String, String> row = new HashMap<>();

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(row.keySet().toArray(new String[0]));
            cursor.addRow(row.values().toArray());
            return cursor;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            for (String key : values.keySet()) row.put(key, values.getAsString(key));
            return 1;
        }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    @Test
    public void theSsoTokenIsWrittenToAndReadFromTheOtherAppsStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String otherApp = app.getPackageName();
        ProviderInfo info = new ProviderInfo();
        info.authority = otherApp;
        info.packageName = otherApp;
        Robolectric.buildContentProvider(OtherAppStore.class).create(info);
        info.name = OtherAppStore.class.getName();
        // Only an app signed like this one is trusted.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(otherApp).signatures =
                new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(otherApp, info.name),
                new IntentFilter("com.netflix.android.action.ngpdiscover"));

        ConfigurationAgent config = (ConfigurationAgent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ConfigurationAgent.class}, (p, m, a) -> m.getName().equals("NoConnectionError") ? Collections.emptyList() : null);
        ServiceProvider provider = (ServiceProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServiceProvider.class}, (p, m, a) -> config);
        PlatformClientContext context = new PlatformClientContext() {
            public String getSdkId() { return "sdk"; }
            public Gson getGson() { return new Gson(); }
            public long getCreatedAtMillis() { return 0; }
            public Context getContext() { return app; }
            public SdkUiApi getSdkUi() { return null; }
        };
        NgpStoreApi store = NgpStoreApi.createNgpStoreApi(context, provider);

        NgpStoreApi.NgpSsoStoreBlob written = new NgpStoreApi.NgpSsoStoreBlob();
        written.ssoToken = "sso-1";
        written.creationTimeInMs = 42;
        store.writeSsoStore(written);
        for (int i = 0; i < 200 && !OtherAppStore.row.containsKey("ngpssostore"); i++) Thread.sleep(10);

        CountDownLatch done = new CountDownLatch(1);
        NgpStoreApi.NgpSsoStoreBlob[] read = new NgpStoreApi.NgpSsoStoreBlob[1];
        store.readSsoStore(new NgpStoreApi.ReadCallback<NgpStoreApi.NgpSsoStoreBlob>() {
            public boolean isResponseValid(NgpStoreApi.NgpSsoStoreBlob blob) { return blob != null; }

            public void onNgpStoreReadDone(NgpStoreApi.NgpSsoStoreBlob blob) {
                read[0] = blob;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("sso-1", read[0].ssoToken);
        assertEquals(42, read[0].creationTimeInMs);

        // A reader whose check turns the only record down gets null, not that record.
        CountDownLatch turnedDown = new CountDownLatch(1);
        store.readSsoStore(new NgpStoreApi.ReadCallback<NgpStoreApi.NgpSsoStoreBlob>() {
            public boolean isResponseValid(NgpStoreApi.NgpSsoStoreBlob blob) { return blob != null && blob.creationTimeInMs > 1000; }

            public void onNgpStoreReadDone(NgpStoreApi.NgpSsoStoreBlob blob) {
                read[0] = blob;
                turnedDown.countDown();
            }
        });
        assertTrue(turnedDown.await(5, TimeUnit.SECONDS));
        assertNull(read[0]);
    }
}
