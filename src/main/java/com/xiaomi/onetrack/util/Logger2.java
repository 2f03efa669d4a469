/*
 * Thin wrapper over android.util.Log that adds PREFIX to the front of every tag. Debug and info
 * output, including the log and i aliases, appears only when debugEnabled is true, while warn and
 * error always log.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

public class Logger2 {
    private static final String PREFIX = "OneTrack-";
    /**
     * Defaults to false, which silences debug, log, info and i; it is public, so callers set it
     * directly.
     */
    public static boolean debugEnabled = false;

    public static String buildTag(String tag) {
        return PREFIX + tag;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(buildTag(tag), msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(buildTag(tag), msg, t);
        }
    }

    /**
     * log is an alias for debug, so it also stays silent unless debugEnabled is set.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(buildTag(tag), msg);
        }
    }

    public static void info(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.i(buildTag(tag), msg, t);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Unlike debug and info, warnings do not check debugEnabled and always reach Log.
     */
    public static void warn(String tag, String msg) {
        Log.w(buildTag(tag), msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(buildTag(tag), msg, t);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(buildTag(tag), msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(buildTag(tag), msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Alias for error with a throwable.
     */
    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
