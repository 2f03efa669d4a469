/*
 * Forwards info and debug messages unchanged to AppLog under the given tag.
 */
package app.cache.util;

public final class AdLogger {

    public static void logInfo(String tag, String msg) {
        AppLog.logInfo(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        AppLog.logDebug(tag, msg);
    }
}
