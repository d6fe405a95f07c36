/*
 * Caches an offline token and its expiry time in memory and persists the token under the
 * "pref_ngp_offlinetoken" preference. The expiry is not stored; it is recomputed from the token by
 * a reflectively invoked AuthFailureError(String) method, both when loading and when saving. An
 * expiresAt of -1 means nothing is loaded, and clearToken returns the store to that state.
 */
package com.netflix.nfgsdk.internal.e;

import android.content.Context;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.netflix.mediaclient.util.PreferenceUtils;

/**
 * Stores the offline token and its expiry time in the preferences.
 */
class OfflineTokenStore {
    public String token = "";
    /**
     * -1 marks "not loaded". loadToken reads preferences only while this holds, so once a token is
     * loaded or saved, later loads do nothing.
     */
    public long expiresAt = -1L;

    public void loadToken(Context appContext) {
        if (this.expiresAt == -1L) {
            String storedToken = PreferenceUtils.Cache(appContext, "pref_ngp_offlinetoken", (String) null);
            // A missing preference leaves the store unchanged, still at -1, so the next call tries
            // again.
            if (storedToken != null) {
                long expiry;
                // Reads the expiry time from the token reflectively.
                try {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    expiry = (Long) ((Class) com.netflix.mediaclient.c.BuildConfig.CacheDispatcher((char) (degrees
                            > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                            View.MeasureSpec.getMode(0) + 46, 366 - View.combineMeasuredStates(0, 0)))
                            .getDeclaredMethod("AuthFailureError", String.class).invoke(null, storedToken);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw rethrow(cause != null ? cause : e);
                }
                // The fields are set only after the expiry lookup succeeds. A failing lookup
                // throws and leaves the previous token and expiry in place.
                this.expiresAt = expiry;
                this.token = storedToken;
            }
        }
    }

    public void saveToken(Context appContext, String token) {
        // A null token does nothing; it neither writes nor clears the preference. Use clearToken
        // to remove a token.
        if (token != null) {
            PreferenceUtils.Cache$Entry(appContext, "pref_ngp_offlinetoken", token);
            long expiry;
            // Reads the expiry time from the token reflectively.
            try {
                // The preference is written before the expiry lookup, so it holds the new token
                // even if the lookup throws.
                expiry = (Long) ((Class) com.netflix.mediaclient.c.BuildConfig.CacheDispatcher((char) (ViewConfiguration.getEdgeSlop()
                        >> 16), 45 - TextUtils.indexOf("", '0', 0, 0), 365 - TextUtils.lastIndexOf("", '0')))
                        .getMethod("AuthFailureError", String.class).invoke(null, token);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                throw rethrow(cause != null ? cause : e);
            }
            this.expiresAt = expiry;
            this.token = token;
        }
    }

    /**
     * Resets memory to the "not loaded" state and writes null to the preference, so a later
     * loadToken finds nothing.
     */
    public void clearToken(Context appContext) {
        this.token = "";
        this.expiresAt = -1L;
        PreferenceUtils.Cache$Entry(appContext, "pref_ngp_offlinetoken", (String) null);
    }

    public boolean isValid() {
        long now = System.currentTimeMillis();
        // A token counts as expired only when expiresAt is positive and already past. Any value of
        // zero or less, including -1 after clearToken, reports valid. For example, expiresAt 1000
        // with now 2000 returns false.
        if (this.expiresAt > 0L && now > this.expiresAt) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
