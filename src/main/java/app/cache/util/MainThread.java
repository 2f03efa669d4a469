/*
 * Posts runnables to the Handler that AppGlobals supplies. The two-argument post is another name
 * for postDelayed, with the delay in milliseconds.
 */
package app.cache.util;

import android.os.Handler;

import ad.net.AppGlobals;

public final class MainThread {

    public static Handler handler() {
        return AppGlobals.getMainHandler();
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
