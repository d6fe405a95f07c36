package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Final step after an SSO login request succeeds. Its failure path reports the status but skips
 * the "onNgpSSOLoginFailed" call. That call is made only when the login request itself fails.
 */
class ExecutorDelivery$ResponseDeliveryRunnable$4 implements CacheDispatcher.Entry {
    final ExecutorDelivery$ResponseDeliveryRunnable runnable;

    ExecutorDelivery$ResponseDeliveryRunnable$4(ExecutorDelivery$ResponseDeliveryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void Cache$Entry() {
        String tag = this.runnable.ExecutorDelivery_2;
        ExecutorDelivery$ResponseDeliveryRunnable.access$3300(this.runnable);
    }

    @Override
    public void CacheDispatcher(Status status) {
        String tag = this.runnable.ExecutorDelivery_2;
        ExecutorDelivery$ResponseDeliveryRunnable.access$3800(this.runnable, status);
    }
}
