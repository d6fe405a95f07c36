package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;

class Cache$Entry$2 extends com.netflix.mediaclient.e.StatusCallback {
    final Cache$Entry owner;

    Cache$Entry$2(final Cache$Entry owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatus(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher, final Status status) {
        Integer.valueOf(status.Cache$Entry().getValue());
        if (status.CacheDispatcher() && cacheDispatcher != null) {
            this.owner.Cache$Entry(cacheDispatcher);
            Cache$Entry.Cache$Entry(this.owner);
        } else {
            final Status status2;
            // When status.AuthFailureError() holds, the reported status is replaced: BuildConfig
            // when util.MslUserData.isConnectedOrConnecting is false, otherwise RequestQueue unless
            // status.BuildConfig() holds.
            if (com.netflix.mediaclient.util.MslUserData.isConnectedOrConnecting(this.owner.appContext)) {
                if (status.BuildConfig()) {
                    status2 = status;
                } else {
                    status2 = com.netflix.mediaclient.android.app.AuthFailureError.RequestQueue;
                }
            } else {
                status2 = com.netflix.mediaclient.android.app.AuthFailureError.BuildConfig;
            }
            this.owner.setStatus(status.AuthFailureError() ? status2 : status);
        }
    }
}
