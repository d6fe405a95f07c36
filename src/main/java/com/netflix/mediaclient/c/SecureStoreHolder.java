/*
 * Holds one SecureStore in an enum singleton; getStore returns null until init runs, and each init
 * call replaces the store with a newly loaded one.
 */
package com.netflix.mediaclient.c;

import android.content.Context;

import org.json.JSONException;

public enum SecureStoreHolder {
    INSTANCE;
    
    private SecureStore store;

    public final com.netflix.mediaclient.servicemgr.ValueStore getStore() {
        return this.store;
    }

    public final void init(Context context,
            com.netflix.mediaclient.service.configuration.esn.EsnProvider esnProvider) throws JSONException {
        this.store = new SecureStore(context, esnProvider);
    }
}
