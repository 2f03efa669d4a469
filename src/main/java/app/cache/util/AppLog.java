/*
 * Thin wrapper over android.util.Log in which each method maps to one log level. The short aliases
 * (debug, info, warn, error) forward to the same level calls.
 */
package app.cache.util;

import android.util.Log;

public final class AppLog {

    public static void logTrace(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log, and
        // every method here does the same.
        Log.v(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logException(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        logException(tag, msg, t);
    }
}
