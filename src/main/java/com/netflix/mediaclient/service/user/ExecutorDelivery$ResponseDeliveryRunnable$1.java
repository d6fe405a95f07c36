package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Result hook for the SSO login request. If a dispatcher comes back, login moves on through
 * ExecutorDelivery$ResponseDeliveryRunnable$4. If the request fails, the caller is told through
 * access$3800 first, and only then is "onNgpSSOLoginFailed" passed to AuthFailureError_3.
 */
class ExecutorDelivery$ResponseDeliveryRunnable$1 implements com.netflix.mediaclient.service.user.e.Cache$Entry.BuildConfig {
    final ExecutorDelivery$ResponseDeliveryRunnable runnable;

    ExecutorDelivery$ResponseDeliveryRunnable$1(ExecutorDelivery$ResponseDeliveryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void Cache(com.netflix.mediaclient.service.user.b.CacheDispatcher dispatcher) {
        ExecutorDelivery$ResponseDeliveryRunnable target = this.runnable;
        target.CacheDispatcher(dispatcher, new ExecutorDelivery$ResponseDeliveryRunnable$4(target));
    }

    @Override
    public void CacheDispatcher(Status status) {
        String tag = this.runnable.ExecutorDelivery_2;
        ExecutorDelivery$ResponseDeliveryRunnable.access$3800(this.runnable, status);
        this.runnable.AuthFailureError_3.AuthFailureError("onNgpSSOLoginFailed");
    }
}
