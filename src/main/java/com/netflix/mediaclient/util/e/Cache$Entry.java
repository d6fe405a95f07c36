package com.netflix.mediaclient.util.e;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.List;

/**
 * The web API's session cookies, as Volley's connections keep them in the default cookie handler.
 * The environment flag (true for a test environment) does not change the names.
 */
public final class Cache$Entry {
    private Cache$Entry() {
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

    // The NetflixId cookie, or null.
    public static String AuthFailureError(boolean test) {
        return value("NetflixId");
    }

    // The SecureNetflixId cookie, or null.
    public static String BuildConfig(boolean test) {
        return value("SecureNetflixId");
    }

    // Drops both cookies, as on logout.
    public static void CacheDispatcher(Context context, boolean test) {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            return;
        }
        List<HttpCookie> cookies = ((CookieManager) handler).getCookieStore().getCookies();
        for (HttpCookie cookie : cookies) {
            if (cookie.getName().equals("NetflixId") || cookie.getName().equals("SecureNetflixId")) {
                ((CookieManager) handler).getCookieStore().remove(null, cookie);
            }
        }
    }
}
