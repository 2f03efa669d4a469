/*
 * Periodically reports play time. start records the package and the start time, then schedules a
 * runnable on the main looper. Every five minutes that runnable logs and records the time since
 * start as counter event 2030, then reschedules itself. reportEnabled blocks both new starts and
 * further beats.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class HeartBeatTimeReporter {
    public static boolean reportEnabled = true;
    public static final long INTERVAL_MS = 5 * 60 * 1000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String packageName;
    private static long startTime;

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!reportEnabled) {
                return;
            }
            // Measured from the last start, not from the previous beat: with a 300000 ms interval,
            // the third beat reports about 900000 ms.
            long played = System.currentTimeMillis() - startTime;
            Logger.d("HeartBeat", packageName + " played " + played);
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2030).step(String.valueOf(played)).build());
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static void start(String pkg) {
        // Removing any pending beat first means repeated starts never leave two loops running, and
        // a start made after disabling still stops the old loop.
        handler.removeCallbacks(beat);
        if (!reportEnabled) {
            return;
        }
        packageName = pkg;
        startTime = System.currentTimeMillis();
        handler.postDelayed(beat, INTERVAL_MS);
    }
}
