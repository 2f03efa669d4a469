/*
 * The first post starts a HandlerThread and wraps its Looper in a Handler, and later posts reuse
 * it, so tasks run one after another on that thread.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.core.codec.text.StringDecoder2;

public class WorkHandler {
    private static Handler handler = null;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 126);
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 72);

    private static void ensureStarted() {
        if (handler == null) {
            synchronized (WorkHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        // This must come before handler.post, because handler stays null until the thread has been
        // started.
        ensureStarted();
        handler.post(runnable);
    }
}
