/*
 * Gives all callers one shared background thread. The first post lazily starts a HandlerThread and
 * binds a Handler to its looper. Later posts queue their runnables onto that same thread, which
 * runs them one at a time in posting order.
 */
package com.xiaomi.onetrack.storage.async;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscation.runtime.strings.codec.impl.StringDecoder;

public class BackgroundHandler {
    private static final String tag = StringDecoder.decode(new byte[]{}, 177);
    private static String threadName = StringDecoder.decode(new byte[]{}, 45);
    private static Handler handler;

    /**
     * The null check is repeated inside the class lock so that concurrent first calls create only
     * one thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
