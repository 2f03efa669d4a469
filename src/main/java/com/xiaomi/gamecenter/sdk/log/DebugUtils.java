/*
 * Debug flag checks; isDebugEnabled also becomes true when the platform log level for the default
 * tag allows DEBUG.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class DebugUtils {
    public static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug || Log.isLoggable(Logger.DEF_TAG, Log.DEBUG);
    }
}
