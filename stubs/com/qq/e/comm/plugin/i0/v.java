// Stand-in for the com.qq.e SDK's statistics reporter: reports go to the log (tag "GdtStat"), nothing is sent.
package com.qq.e.comm.plugin.i0;

import android.util.Log;

public class v {

    private static final String TAG = "GdtStat";

    public static void a(int event, Object ad, int value) {
        Log.d(TAG, event + " " + value);
    }

    public static void b(int event, Object ad, int value, f content) {
        Log.d(TAG, event + " " + value + " " + content);
    }
}
