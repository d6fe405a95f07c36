package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;

/**
 * Wraps a result handler so the owner's currentStatus is set before the delegate runs.
 */
class Cache$Entry$1 extends com.netflix.mediaclient.e.StatusCallback {
    final Cache$Entry owner;
    final com.netflix.mediaclient.e.StatusCallback delegate;

    Cache$Entry$1(final Cache$Entry owner, final com.netflix.mediaclient.e.StatusCallback delegate) {
        super();
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onStatus(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher, final Status currentStatus) {
        Integer.valueOf(currentStatus.Cache$Entry().getValue());
        // The delegate receives owner.currentStatus rather than the incoming status, so the status
        // it sees may differ.
        Cache$Entry.Cache$Entry(this.owner, currentStatus);
        if (currentStatus.CacheDispatcher() && cacheDispatcher != null) {
            // On success, a blacklisted entry replaces currentStatus with
            // Request$ResourceLocationType; only an unchanged Cache_3 stores the result.
            Cache$Entry.Cache$Entry(this.owner, Cache$Entry.access$4100(cacheDispatcher));
            if (com.netflix.mediaclient.android.app.AuthFailureError.Cache_3 == this.owner.currentStatus) {
                this.owner.Cache$Entry(cacheDispatcher);
            }
        }
        if (this.delegate != null) {
            this.delegate.onStatus(cacheDispatcher, this.owner.currentStatus);
        }
    }
}
