package com.netflix.mediaclient.service.configuration.c;

import android.content.Context;

import com.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;

import java.util.List;

/**
 * MSL-backed configuration request; both results and failures go only to the listener, which may
 * be null.
 */
final class Cache extends AuthFailureError
{
    private final List<String> keys;
    private final com.netflix.mediaclient.e.StatusCallback listener;
    
    Cache(final Context context, final List<String> keys, final com.netflix.mediaclient.e.StatusCallback listener) {
        this.keys = keys;
        this.listener = listener;
    }
    
    @Override
    protected final Object BuildConfig(final String s) throws VolleyError {
        return CacheDispatcher.Cache(s);
    }
    
    @Override
    protected final void BuildConfig(final Status status) {
        // A failure reports a null config with the given status; with no listener it is dropped.
        if (this.listener != null) {
            this.listener.onStatus((com.netflix.mediaclient.d.DrmFactory) null, status);
        }
    }
    
    @Override
    protected final void CacheDispatcher(final Object o) {
        final com.netflix.mediaclient.d.DrmFactory config = (com.netflix.mediaclient.d.DrmFactory)o;
        if (this.listener != null) {
            // A success reports the parsed config with one fixed status value.
            this.listener.onStatus(config, com.netflix.mediaclient.android.app.AuthFailureError.Cache_3);
        }
    }
    
    @Override
    protected final List<String> RequestQueue$1() {
        return this.keys;
    }
}
