package com.netflix.msl.client.d;

import android.content.Context;

import com.netflix.msl.client.NetworkError;

/**
 * The client's token store: its saved copy is loaded when it is created, and it can be erased.
 */
public final class BuildConfig extends AuthFailureError {
    private com.netflix.msl.client.CacheDispatcher$1 mslContext;

    public BuildConfig(Context context, NetworkError callback, com.netflix.msl.io.MslEncoderFactory encoder) {
        super(context, callback, encoder);
        DefaultRetryPolicy();
    }

    /** Erases the saved copy. */
    public final void BuildConfig() {
        callback.Cache(null);
    }

    public final void Cache(com.netflix.msl.client.CacheDispatcher$1 context) {
        this.mslContext = context;
    }
}
