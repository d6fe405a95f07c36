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
import com.netflix.mediaclient.android.app.AuthFailureError;
import com.netflix.mediaclient.android.app.MutableNetflixStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError;
import com.netflix.mediaclient.util.FormFactor;
import com.netflix.mediaclient.util.StatusExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class StatusRulesTest {

    private static StatusCode wrap(VolleyError e) {
        return BuildConfig.wrapError(e, StatusCode.NETWORK_ERROR).Cache$Entry();
    }

    @Test
    public void volleyErrorsMapToTheirCodesInOrder() {
        assertSame(StatusCode.USER_SIGNIN_THROTTLED, wrap(new ParsingException("reason USER_SIGNIN_THROTTLED")));
        // Whole words only: "TOKEN" holds no OK.
        assertSame(StatusCode.RENEW_SSO_TOKEN_INVALID, wrap(new ParsingException("reason RENEW_SSO_TOKEN_INVALID")));
        assertSame(StatusCode.NETWORK_ERROR, wrap(new ParsingException("not json")));
        assertSame(StatusCode.SERVER_ERROR, wrap(new ServerError()));
        assertSame(StatusCode.NO_CONNECTIVITY, wrap(new NoConnectionError()));
        assertSame(StatusCode.RENEW_SSO_TOKEN_INVALID, wrap(new StatusCodeError(StatusCode.RENEW_SSO_TOKEN_INVALID, "x")));
        assertSame(StatusCode.NET_UNKNOWN_HOST_EXCEPTION, wrap(new VolleyError(new UnknownHostException("h"))));
        assertSame(StatusCode.NETWORK_ERROR, wrap(new VolleyError("other")));
    }

    @Test
    public void codesTellSuccessFailureAndNetworkApart() {
        assertSame(StatusCode.OK, StatusCode.fromValue(StatusCode.OK.getValue()));
        assertNull(StatusCode.fromValue(12345));
        Status ok = AuthFailureError.Cache_3;
        assertTrue(ok.CacheDispatcher());
        assertFalse(ok.AuthFailureError());
        Status offline = AuthFailureError.BuildConfig;
        assertTrue(offline.AuthFailureError());
        assertTrue(offline.BuildConfig());
        assertFalse(AuthFailureError.ServerError.BuildConfig());
    }

    @Test
    public void statusSurvivesTheErrorScreenExtras() {
        MutableNetflixStatus status = new MutableNetflixStatus(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED);
        status.setFlag(true);
        status.setText("update");
        Bundle extras = new Bundle();
        StatusExtras.writeTo(status, extras);
        Status read = StatusExtras.fromIntent(new Intent().putExtras(extras), StatusCode.INTERNAL_ERROR.getValue());
        assertSame(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED, read.Cache$Entry());
        assertTrue(read.CacheDispatcher$1());
        assertEquals("update", read.Cache());
        // A number that names no code reads as the fixed OK status.
        assertSame(AuthFailureError.Cache_3, StatusExtras.fromIntent(new Intent(), 12345));
    }

    @Test
    public void forcedDeviceCategoryWins() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(FormFactor.isTablet(context));
        FormFactor.setForcedCategory("Tablet");
        try {
            assertTrue(FormFactor.isTablet(context));
            assertFalse(FormFactor.isTv(context));
        } finally {
            FormFactor.setForcedCategory((String) null);
        }
    }
}
