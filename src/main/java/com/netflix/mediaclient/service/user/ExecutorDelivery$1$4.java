package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Final step of a password login once the credential request has succeeded. Success and failure
 * both go to the static reporters in ExecutorDelivery$1. Those reporters log the sign-in event and
 * notify loginCallback.
 */
class ExecutorDelivery$1$4 implements CacheDispatcher.Entry {
    final ExecutorDelivery$1 loginHandler;
    final ExecutorDelivery$1.BuildConfig loginCallback;

    ExecutorDelivery$1$4(ExecutorDelivery$1 loginHandler, ExecutorDelivery$1.BuildConfig loginCallback) {
        this.loginHandler = loginHandler;
        this.loginCallback = loginCallback;
    }

    @Override
    public void Cache$Entry() {
        String tag = loginHandler.ExecutorDelivery_2;
        ExecutorDelivery$1.Cache$Entry(loginHandler, loginCallback);
    }

    @Override
    public void CacheDispatcher(Status status) {
        String tag = loginHandler.ExecutorDelivery_2;
        ExecutorDelivery$1.access$3300(loginHandler, loginCallback, status);
    }
}
