/*
 * Lazily starts one background HandlerThread the first time it is needed and queues Runnables onto
 * its Looper, so posted tasks run in order on that single thread. ensureStarted can be called
 * directly to start the thread early, and post calls it before every post.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import stringguard.runtime.core.codec.text.StringDecoder;
import stringguard.runtime.core.codec.text.StringDecoder2;

public class BackgroundHandler {
    private static Handler handler = null;
    private static String threadName = StringDecoder.decode(new byte[]{}, 18);
    private static final String TAG = StringDecoder.decode(new byte[]{}, 183);

    public static void ensureStarted() {
        // The outer check skips the lock once the handler exists, and the inner check keeps two
        // racing callers from each starting a thread.
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 142) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 105) + Thread.currentThread().getId());
        ensureStarted();
        handler.post(runnable);
    }
}
