package com.netflix.mediaclient.util.e;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * The web API's session cookies, as the msl client's reply-header handler (util.MslCookieHandler) keeps
 * them in the default cookie handler.
 * The environment flag (true for a test environment) does not change the names.
 */
public final class ApiCookies {
    private ApiCookies() {
    }

    private static List<HttpCookie> cookies() {
        CookieHandler handler = CookieHandler.getDefault();
        return handler instanceof CookieManager ? ((CookieManager) handler).getCookieStore().getCookies() : null;
    }

    private static String value(String name) {
        List<HttpCookie> cookies = cookies();
        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    // The deviceId cookie, or null.
    public static String getDeviceId(boolean test) {
        return value("deviceId");
    }

    // The deviceType cookie, or null.
    public static String getDeviceType(boolean test) {
        return value("deviceType");
    }

    // Drops both cookies, as at logout and when the API stack changes.
    public static void clear(Context context, boolean test) {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            return;
        }
        List<HttpCookie> cookies = new ArrayList<>(((CookieManager) handler).getCookieStore().getCookies());
        for (HttpCookie cookie : cookies) {
            if (cookie.getName().equals("deviceId") || cookie.getName().equals("deviceType")) {
                ((CookieManager) handler).getCookieStore().remove(null, cookie);
            }
        }
    }
}
