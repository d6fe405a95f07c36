package com.netflix.mediaclient.service.configuration.c;

import android.content.Context;

import com.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;

import java.util.List;

/**
 * MSL-backed configuration request; both results and failures go only to the listener, which may
 * be null.
 */
final class MslConfigRequest extends BaseMslConfigRequest
{
    private final List<String> keys;
    private final com.netflix.mediaclient.e.StatusCallback listener;
    
    MslConfigRequest(final Context context, final List<String> keys, final com.netflix.mediaclient.e.StatusCallback listener) {
        this.keys = keys;
        this.listener = listener;
    }
    
    @Override
    protected final Object parse(final String s) throws VolleyError {
        return ConfigParser.parse(s);
    }
    
    @Override
    protected final void onFailure(final Status status) {
        // A failure reports a null config with the given status; with no listener it is dropped.
        if (this.listener != null) {
            this.listener.onStatus((com.netflix.mediaclient.d.DrmFactory) null, status);
        }
    }
    
    @Override
    protected final void onSuccess(final Object o) {
        final com.netflix.mediaclient.d.DrmFactory config = (com.netflix.mediaclient.d.DrmFactory)o;
        if (this.listener != null) {
            // A success reports the parsed config with one fixed status value.
            this.listener.onStatus(config, com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
        }
    }
    
    @Override
    protected final List<String> getKeys() {
        return this.keys;
    }
}
