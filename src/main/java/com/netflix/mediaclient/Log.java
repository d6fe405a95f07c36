package com.netflix.mediaclient;

/**
 * The SDK's log: each level writes to android.util.Log, formatting the message with its arguments
 * when there are any.
 */
public final class Log {
    private Log() {
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    // Verbose.
    public static void verbose(String tag, String msg, Object... args) {
        android.util.Log.v(tag, format(msg, args));
    }

    // Verbose, for activity lifecycle traces.
    public static void lifecycle(String tag, String msg, Object... args) {
        android.util.Log.v(tag, format(msg, args));
    }

    // Debug.
    public static void debug(String tag, String msg, Object... args) {
        android.util.Log.d(tag, format(msg, args));
    }

    // Warning.
    public static void warn(String tag, String msg, Object... args) {
        android.util.Log.w(tag, format(msg, args));
    }

    // Error with its cause.
    public static void error(String tag, Throwable throwable, String msg) {
        android.util.Log.e(tag, msg, throwable);
    }

    // Error.
    public static void error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
