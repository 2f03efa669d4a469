/*
 * Provides a shared cached thread pool and a helper that runs a task immediately when already on
 * the main thread, or otherwise posts it to the main-looper handler.
 */
package ad.net;

import ad.reflect.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Running inline on the main thread finishes the task before this call returns, while a
        // post runs it later.
        if (DeviceInfo.isMainThread()) {
            runnable.run();
        } else {
            AppGlobals.getMainHandler().post(runnable);
        }
    }
}
