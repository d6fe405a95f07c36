/*
 * Holds the SDK's shared per-app objects: the Android context, a Gson instance, a creation
 * timestamp, an SDK id and the SDK UI. The constructor fills all of them once and the getters only
 * return them, so every consumer sees the same values for the life of the object. The SDK id comes
 * from a class and method looked up reflectively at construction time.
 */
package com.netflix.nfgsdk.internal;

import android.content.Context;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netflix.mediaclient.ui.api.SdkUiApi;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.msl.c.MslContext;

public class GameAppContext implements PlatformClientContext {
    private final long createdAtMillis;
    private final String sdkId;
    private final Gson gson;
    private final Context context;
    private final SdkUiImpl sdkUi;


    /**
     * Throws IllegalArgumentException when appContext is null. In that case nothing else is set,
     * including the timestamp.
     */
    public GameAppContext(Context appContext, Gson gson) {
        this.context = appContext;
        if (this.context == null) {
            throw new IllegalArgumentException("appContext can't be null");
        } else {
            this.createdAtMillis = System.currentTimeMillis();
            MslContext sdkIdSource;
            // Resolves the source of the SDK id reflectively.
            try {
                char lookupChar = (char) (11665 - AndroidCharacter.getMirror('0'));
                int lookupInt = 38 - TextUtils.lastIndexOf("", '0');
                long threadMillis = SystemClock.currentThreadTimeMillis();
                // All three lookup arguments are computed at runtime. The class they select must
                // expose a public static no-argument CacheDispatcher method whose result is an
                // MslContext.
                sdkIdSource = (MslContext) ((Class) com.netflix.mediaclient.c.BuildConfig.CacheDispatcher(lookupChar, lookupInt,
                        (threadMillis < -1L ? -1 : threadMillis == -1L ? 0 : 1) + 240))
                        .getMethod("CacheDispatcher", null).invoke(null, null);
            } catch (Throwable e) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException, so the cause is unwrapped to surface the original.
                // Lookup failures have no cause and are rethrown unchanged.
                Throwable cause = e.getCause();
                throw rethrow(cause != null ? cause : e);
            }
            this.sdkId = sdkIdSource.getEntityIdentity();
            this.gson = gson;
            // Built last and handed this, so every other field is already assigned when SdkUiImpl
            // receives the context.
            this.sdkUi = new SdkUiImpl(this);
        }
    }


    @Override
    public final String getSdkId() {
        return this.sdkId;
    }


    @Override
    public final Gson getGson() {
        return this.gson;
    }


    @Override
    public final long getCreatedAtMillis() {
        return this.createdAtMillis;
    }


    @Override
    public final Context getContext() {
        return this.context;
    }


    @Override
    public final SdkUiApi getSdkUi() {
        return this.sdkUi;
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type is never produced; it only lets callers write throw
     * rethrow(...) so the compiler treats the branch as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
