package com.netflix.mediaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.netflix.android.a.BuildConfig;
import com.netflix.mediaclient.android.app.NetflixStatusCodes;
import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.android.app.MutableNetflixStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError;
import com.netflix.mediaclient.util.NetworkDispatcher$NetworkDispatcherListener;
import com.netflix.mediaclient.util.values;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class StatusRulesTest {

    private static Cache wrap(VolleyError e) {
        return BuildConfig.wrapError(e, Cache.NETWORK_ERROR).getStatusCode();
    }

    @Test
    public void volleyErrorsMapToTheirCodesInOrder() {
        assertSame(Cache.USER_SIGNIN_THROTTLED, wrap(new ParsingException("reason USER_SIGNIN_THROTTLED")));
        // Whole words only: "TOKEN" holds no OK.
        assertSame(Cache.RENEW_SSO_TOKEN_INVALID, wrap(new ParsingException("reason RENEW_SSO_TOKEN_INVALID")));
        assertSame(Cache.NETWORK_ERROR, wrap(new ParsingException("not json")));
        assertSame(Cache.SERVER_ERROR, wrap(new ServerError()));
        assertSame(Cache.NO_CONNECTIVITY, wrap(new NoConnectionError()));
        assertSame(Cache.RENEW_SSO_TOKEN_INVALID, wrap(new StatusCodeError(Cache.RENEW_SSO_TOKEN_INVALID, "x")));
        assertSame(Cache.NET_UNKNOWN_HOST_EXCEPTION, wrap(new VolleyError(new UnknownHostException("h"))));
        assertSame(Cache.NETWORK_ERROR, wrap(new VolleyError("other")));
    }

    @Test
    public void codesTellSuccessFailureAndNetworkApart() {
        assertSame(Cache.OK, Cache.BuildConfig(Cache.OK.Cache()));
        assertNull(Cache.BuildConfig(12345));
        Status ok = NetflixStatusCodes.OK;
        assertTrue(ok.isSuccess());
        assertFalse(ok.isError());
        Status offline = NetflixStatusCodes.NO_CONNECTIVITY;
        assertTrue(offline.isError());
        assertTrue(offline.isNetworkError());
        assertFalse(StatusCodes.SERVER_ERROR.isNetworkError());
    }

    @Test
    public void statusSurvivesTheErrorScreenExtras() {
        MutableNetflixStatus status = new MutableNetflixStatus(Cache.NGP_ACCESS_APP_UPDATE_REQUIRED);
        status.setFlag(true);
        status.setText("update");
        Bundle extras = new Bundle();
        values.AuthFailureError(status, extras);
        Status read = values.AuthFailureError(new Intent().putExtras(extras), Cache.INTERNAL_ERROR.Cache());
        assertSame(Cache.NGP_ACCESS_APP_UPDATE_REQUIRED, read.getStatusCode());
        assertTrue(read.shouldDisplayMessage());
        assertEquals("update", read.getMessage());
        // A number that names no code reads as the fixed OK status.
        assertSame(NetflixStatusCodes.OK, values.AuthFailureError(new Intent(), 12345));
    }

    @Test
    public void forcedDeviceCategoryWins() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(NetworkDispatcher$NetworkDispatcherListener.BuildConfig(context));
        NetworkDispatcher$NetworkDispatcherListener.Cache$Entry("Tablet");
        try {
            assertTrue(NetworkDispatcher$NetworkDispatcherListener.BuildConfig(context));
            assertFalse(NetworkDispatcher$NetworkDispatcherListener.Cache$Entry(context));
        } finally {
            NetworkDispatcher$NetworkDispatcherListener.Cache$Entry((String) null);
        }
    }
}
