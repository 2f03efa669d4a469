/*
 * Sends the tag and message to Android's log at debug level.
 */
package app.sdk.core.base.util;

import android.util.Log;

public class AdLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
