package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Supplies empty callbacks, so subclasses override only the ones they need.
 */
public abstract class Cache implements UserAgentCallback {
    @Override
    public void CacheDispatcher(Status res, String value) {
    }

    @Override
    public void AuthFailureError(Status res, String first, String second) {
    }

    @Override
    public void Cache(Status res, String first, String second) {
    }
}
