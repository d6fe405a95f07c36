package com.netflix.msl.client.d;

import android.content.Context;

import com.netflix.msl.client.MslClientCallback;

/**
 * The client's token store: its saved copy is loaded when it is created, and it can be erased.
 */
public final class SavedMslTokenStore extends MslTokenStore {
    private com.netflix.msl.client.MslClientContext mslContext;

    public SavedMslTokenStore(Context context, MslClientCallback callback, com.netflix.msl.io.MslEncoderFactory encoder) {
        super(context, callback, encoder);
        load();
    }

    /** Erases the saved copy. */
    public final void erase() {
        callback.saveStore(null);
    }

    public final void setMslContext(com.netflix.msl.client.MslClientContext context) {
        this.mslContext = context;
    }
}
