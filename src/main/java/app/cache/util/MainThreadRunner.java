/*
 * runOnMainThread goes through ThreadUtils. post and postDelayed always queue on MainThread's
 * handler and never run the runnable at once.
 */
package app.cache.util;

import ad.net.ThreadUtils;

public final class MainThreadRunner {

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnMainThread(runnable);
    }

    public static void post(Runnable runnable) {
        MainThread.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }
}
