package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;

/**
 * Base for operations that share a handler, a listener and an entry; the remaining fields are read
 * from the listener once, at construction.
 */
abstract class AuthFailureError {
    protected final Handler BuildConfig;
    protected final NetworkDispatcher$NetworkDispatcherListener CacheDispatcher_3;
    protected final com.netflix.mediaclient.service.msl.MslAgent Cache_3;
    protected final Context ExecutorDelivery$1;
    protected final NetworkResponse Cache$Entry;
    protected final String ExecutorDelivery_2;
    protected final Network AuthFailureError_3;

    AuthFailureError(Handler handler, NetworkDispatcher$NetworkDispatcherListener listener,
            com.netflix.mediaclient.service.msl.MslAgent entry) {
        this.BuildConfig = handler;
        this.CacheDispatcher_3 = listener;
        this.Cache_3 = entry;
        this.ExecutorDelivery$1 = listener.getAppContext();
        this.Cache$Entry = listener.CacheDispatcher$1();
        // The user id is read once here, so the callback in Cache() sees the value from
        // construction time, not a later one.
        this.ExecutorDelivery_2 = this.Cache$Entry.ExecutorDelivery$ResponseDeliveryRunnable();
        this.AuthFailureError_3 = listener.NetworkDispatcher();
    }

    // Requests an account data refresh and stores the refreshed account when it succeeds.
    final void Cache() {
        com.netflix.mediaclient.service.user.e.CacheDispatcher$1.Cache callback = new com.netflix.mediaclient.service.user.e.CacheDispatcher$1.Cache() {
            @Override
            public void onAccountDataRefreshDone$eaa0bf2(com.netflix.mediaclient.service.user.b.CacheDispatcher accountData,
                    Status res) {
                // Account data is stored only when this status check passes; otherwise the stored
                // account is left unchanged.
                if (res.isSuccess()) {
                    AuthFailureError.this.Cache$Entry.AuthFailureError(accountData.CacheDispatcher(), false);
                }
                String userId = AuthFailureError.this.ExecutorDelivery_2;
            }
        };
        com.netflix.mediaclient.service.msl.MslAgent entry = this.Cache_3;
        // This listener call runs before the refresh request is handed to the entry.
        this.CacheDispatcher_3.DefaultRetryPolicy();
        entry.send(com.netflix.mediaclient.service.user.e.DefaultRetryPolicy.Cache(this.Cache$Entry.Cache$Entry(),
                callback));
    }
}
