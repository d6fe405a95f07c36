/*
 * Decides whether an event type may be logged, and passes a stored crash report on to the event
 * logger. shouldLog checks two chances from the configuration agent's spec for the type. The first
 * is a session-wide disable chance, drawn once per type. The second is a suppression chance, drawn
 * again on every call. installCrashReporter routes uncaught exceptions to a CrashReporter, and
 * reportLastCrash later reads, removes and logs the report stored under NF_CrashReport.
 */
package com.netflix.mediaclient.service.c;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.LastAppCrashed;
import com.netflix.mediaclient.service.c.c.CrashReporter;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.LastCrashError;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

public final class LoggingPolicy {
    /**
     * CrashReportHandler writes to this same key, so a report saved at a crash is found here.
     */
    private static final String CRASH_REPORT_KEY = "NF_CrashReport";
    private ConfigurationAgent configAgent;
    private Map<String, Random> randomsByKey;
    /**
     * Only random draws are stored, so limits of 0 and 100 percent are read again from the
     * configuration on every call.
     */
    private Map<String, Boolean> samplingDecisions;

    public LoggingPolicy() {
    }

    LoggingPolicy(ConfigurationAgent config) {
        this.samplingDecisions = new HashMap();
        this.randomsByKey = new HashMap();
        if (config == null) {
            throw new IllegalStateException("Config can not be null!");
        }
        this.configAgent = config;
    }

    // Reads the stored crash report, if any, and removes it from storage.
    private static LastCrashError loadCrashReport(Context context) throws IllegalArgumentException {
        LastCrashError crashReportData = null;
        try {
            String data = PreferenceUtils.Cache(context, CRASH_REPORT_KEY, null);
            if (data != null) {
                crashReportData = new LastCrashError(data);
            }
        } catch (Throwable th) {
        }
        // Removal runs even when reading or parsing failed, so a bad report is dropped instead of
        // being read again later.
        PreferenceUtils.remove(context, CRASH_REPORT_KEY);
        return crashReportData;
    }

    /**
     * Example: key "a", value "1" and prefix "&" give "&a=1".
     */
    public static String formatPair(String key, String value, String prefix) {
        return prefix + key + "=" + value;
    }

    public static void reportLastCrash(Context context) {
        LastCrashError crashReport = loadCrashReport(context);
        // Reports without an error are skipped, and a JSONException is ignored; either way the
        // stored entry is already gone.
        if (crashReport != null && crashReport.getError() != null) {
            try {
                Logger.INSTANCE.logEvent(new LastAppCrashed(crashReport.getError().toJSONObject().toString()));
            } catch (JSONException e) {
            }
        }
    }

    public static void installCrashReporter(final CrashReporter reporter) {
        // The previous handler is captured before it is replaced and is handed to the reporter on
        // each crash, so the reporter can forward to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable ex) {
                reporter.reportCrash(thread, ex, defaultHandler);
            }
        });
    }

    public final boolean shouldLog(String eventType) {
        // Per-session decision, cached once it has been drawn at random.
        Boolean cached = this.samplingDecisions.get(eventType);
        boolean doSample;
        if (cached != null) {
            doSample = cached.booleanValue();
        } else {
            ConsolidatedLoggingSessionSpecification config = this.configAgent.getLoggingSpecification(eventType);
            if (config == null || config.disableChancePercentagePerUserSession <= 0) {
                doSample = true;
            } else if (config.disableChancePercentagePerUserSession >= 100) {
                doSample = false;
            } else {
                // Example: with a disable chance of 30, draws 0 to 29 turn the type off for the
                // session and draws 30 to 99 keep it on, so about 70 of 100 sessions log it.
                int sample = new Random().nextInt(100);
                doSample = sample >= config.disableChancePercentagePerUserSession;
                this.samplingDecisions.put(eventType, Boolean.valueOf(doSample));
            }
        }
        if (doSample) {
            // Per-event suppression.
            boolean allow = true;
            ConsolidatedLoggingSessionSpecification eventDispatchConfig = this.configAgent.getLoggingSpecification(eventType);
            boolean mutex = false;
            if (!(eventDispatchConfig == null || eventDispatchConfig.suppressPercentagePerEvent <= 0)) {
                if (eventDispatchConfig.suppressPercentagePerEvent >= 100) {
                    mutex = true;
                } else {
                    Random random = this.randomsByKey.get(eventType);
                    if (random == null) {
                        random = new Random();
                        this.randomsByKey.put(eventType, random);
                    }
                    // Example: with 25, draws 0 to 24 drop this event, so about one call in four
                    // returns false; the Random is kept per type but is drawn from again on each
                    // call.
                    mutex = random.nextInt(100) < eventDispatchConfig.suppressPercentagePerEvent;
                }
            }
            if (mutex) {
                allow = false;
            }
            if (allow) {
                return true;
            }
        }
        return false;
    }
}
