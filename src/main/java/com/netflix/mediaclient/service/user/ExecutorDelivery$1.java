package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.event.discrete.game.SignInSucceeded;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;

final class ExecutorDelivery$1 extends CacheDispatcher {
    ExecutorDelivery$1(Handler handler, NetworkDispatcher$NetworkDispatcherListener listener, com.netflix.mediaclient.service.msl.MslAgent mslEntry) {
        super(handler, listener, mslEntry);
    }

    /**
     * Makes one password login attempt. With retry true, a failed credential step starts one more
     * attempt with retry false. So at most two requests are sent, and the caller gets exactly one
     * onPasswordLoginComplete.
     */
    private void AuthFailureError(final String login, final String password, final BuildConfig callback, final boolean retry) {
        CacheDispatcher_3.CacheDispatcher$1().Cache$Entry().Cache();
        // Both attempts reset to the same "TEMP_PROFILE_ID" placeholder before the request is
        // built. That way a retry starts from the same state as the first try.
        CacheDispatcher_3.CacheDispatcher$1().Cache$Entry().Cache("TEMP_PROFILE_ID");
        com.netflix.mediaclient.service.user.e.Cache.AuthFailureError credentialCallback = new com.netflix.mediaclient.service.user.e.Cache.AuthFailureError() {
            @Override
            public void AuthFailureError(com.netflix.mediaclient.service.user.b.CacheDispatcher dispatcher, Status status) {
                // A failed status and a null dispatcher are handled the same way. Login moves on
                // only when the status succeeds and a dispatcher is present.
                if (!status.isSuccess() || dispatcher == null) {
                    // A failed first attempt is retried once before the error is reported
                    if (retry) {
                        com.netflix.mediaclient.service.user.ExecutorDelivery$1.access$3800(ExecutorDelivery$1.this, login, password, callback);
                        return;
                    } else {
                        com.netflix.mediaclient.service.user.ExecutorDelivery$1.access$3300(ExecutorDelivery$1.this, callback, status);
                        return;
                    }
                }
                ExecutorDelivery$1 outer = ExecutorDelivery$1.this;
                BuildConfig loginCallback = callback;
                outer.CacheDispatcher(dispatcher, new ExecutorDelivery$1$4(outer, loginCallback));
            }
        };
        BuildConfig$3 profileRequest = new BuildConfig$3("TEMP_PROFILE_ID", null, CacheDispatcher_3.CacheDispatcher$1().Cache$Entry());
        com.netflix.mediaclient.service.user.BuildConfig credentials = new com.netflix.mediaclient.service.user.BuildConfig(login,
                password, com.netflix.mediaclient.service.user.Cache$Entry.SIZE_320, (byte) 0);
        CacheDispatcher_3.DefaultRetryPolicy();
        Cache_3.send(com.netflix.mediaclient.service.user.e.DefaultRetryPolicy.BuildConfig(credentials, profileRequest, credentialCallback));
    }

    /**
     * Public entry point. It always starts with one retry allowed.
     */
    final void Cache(String login, String password, BuildConfig callback) {
        AuthFailureError(login, password, callback, true);
    }

    /**
     * Failure path. It logs SignInFailed with the password auth type and then passes the given
     * status on unchanged. The callback is not null-checked here.
     */
    static void access$3300(ExecutorDelivery$1 handler, BuildConfig callback, Status status) {
        String tag = handler.ExecutorDelivery_2;
        Logger.INSTANCE.logEvent(new SignInFailed(AuthType.password));
        callback.onPasswordLoginComplete(status);
    }

    static void access$3800(ExecutorDelivery$1 handler, String login, String password, BuildConfig callback) {
        handler.AuthFailureError(login, password, callback, false);
    }

    /**
     * Success path. It logs SignInSucceeded and stores "nf_user_status_loggedin" as true. It then
     * reports the fixed status NetflixStatusCodes.OK, not any status from the request.
     */
    static void Cache$Entry(ExecutorDelivery$1 handler, BuildConfig callback) {
        String tag = handler.ExecutorDelivery_2;
        Logger.INSTANCE.logEvent(new SignInSucceeded(AuthType.password));
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(handler.CacheDispatcher_3.getAppContext(), "nf_user_status_loggedin", true);
        callback.onPasswordLoginComplete(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    public interface BuildConfig {
        void onPasswordLoginComplete(Status status);
    }
}
