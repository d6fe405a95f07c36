package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.Intent;

/**
 * The intent that starts the hosting game from the beginning.
 */
public final class StartupIntents {
    private StartupIntents() {
    }

    // The host's launcher activity, or null when it has none.
    public static Intent getStartupIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
