/*
 * Base for the secure value store; the constructor rejects a null context or ESN provider, keeps
 * both, then calls the subclass's init to load data.
 */
package com.netflix.mediaclient.c;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

abstract class SecureStoreBase implements com.netflix.mediaclient.servicemgr.ValueStore {
    protected com.netflix.mediaclient.service.configuration.esn.EsnProvider esnProvider;
    protected Context context;

    protected abstract void init() throws JSONException;

    protected abstract void persist() throws JSONException, IOException, GeneralSecurityException;

    protected abstract String read(Context context);

    SecureStoreBase(Context ctx, com.netflix.mediaclient.service.configuration.esn.EsnProvider provider)
            throws JSONException {
        if (ctx == null) {
            throw new IllegalArgumentException("Context is null!");
        } else if (provider == null) {
            throw new IllegalArgumentException("ESNProvier is null!");
        } else {
            this.esnProvider = provider;
            this.context = ctx;
            // init must come after both assignments because the subclass reads context and
            // esnProvider in it, and it runs before the subclass constructor body.
            init();
        }
    }
}
