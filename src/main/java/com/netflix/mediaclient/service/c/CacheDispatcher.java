package com.netflix.mediaclient.service.c;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.Device;
import com.netflix.cl.model.context.OsVersion;
import com.netflix.cl.model.context.ScreenResolution;
import com.netflix.cl.model.context.TimeZone;
import com.netflix.cl.model.context.game.EngagementState;
import com.netflix.cl.model.context.game.GameAppVersion;
import com.netflix.cl.model.context.game.GameSdkVersion;
import com.netflix.cl.model.event.session.action.pft.RunTest;
import com.netflix.cl.model.game.EngagementType;
import com.netflix.cl.model.pft.RunType;
import com.netflix.mediaclient.util.PreferenceUtils;

import java.util.Date;

public final class CacheDispatcher {
    private static Long sessionId;

    /**
     * Starts at most one logging session per process. It starts only when no session exists yet
     * and the values read for pft_scenario and pft_id are both non-null; otherwise nothing
     * happens.
     */
    private static void initSession(Context context) {
        String scenario = PreferenceUtils.Cache(context, "pft_scenario", null);
        String id = PreferenceUtils.Cache(context, "pft_id", null);
        if (sessionId == null && scenario != null && id != null) {
            final RunTest action = new RunTest(null, null, RunType.development, id, scenario, null, null);
            sessionId = Logger.INSTANCE.startSession(action);
        }
    }

    /**
     * NetflixPlatform.reInit also calls this, so it can run repeatedly. The sessionId check in
     * initSession stops a second session from starting.
     */
    public static void addContexts(Context context) {
        initSession(context);
        Logger.INSTANCE.addContext(new Device(com.netflix.mediaclient.service.configuration.esn.Cache$Entry.ExecutorDelivery()));
        Logger.INSTANCE.addContext(new OsVersion(String.valueOf(Build.VERSION.SDK_INT)));
        // This is the offset for the current instant, so daylight saving is included. For example,
        // UTC+2 gives 7200000 ms.
        Logger.INSTANCE.addContext(new TimeZone((long)java.util.TimeZone.getDefault().getOffset(new Date().getTime())));
        DisplayMetrics displayMetrics = com.netflix.mediaclient.util.DeviceInfo.getDisplayMetrics(context);
        // Screen resolution is left out when no metrics are returned.
        if (displayMetrics != null) {
            Logger.INSTANCE.addContext(new ScreenResolution((long)displayMetrics.widthPixels, (long)displayMetrics.heightPixels));
        }
        Logger.INSTANCE.addContext(new GameAppVersion(com.netflix.mediaclient.util.HexAndPackageUtils.getVersionName(context)));
        Logger.INSTANCE.addContext(new GameSdkVersion("8.3.7.31b84b1d"));
        Logger.INSTANCE.addContext(new EngagementState(EngagementType.active));
    }

    /**
     * Synchronized so concurrent callers cannot interleave starting the logger with adding
     * contexts. Each call builds and starts a new platform before any contexts are added to the
     * logger.
     */
    public static synchronized NetflixPlatform createPlatform(Context context) {
        final NetflixPlatform platform = new NetflixPlatform();
        Logger.INSTANCE.start(platform);
        addContexts(context);
        ExecutorDelivery.reportLastCrash(context);
        return platform;
    }
}
