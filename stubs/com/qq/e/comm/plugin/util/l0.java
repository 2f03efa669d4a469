// Stand-in for the com.qq.e SDK's main-thread helper.
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public class l0 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
