/*
 * Measures time since the process started by subtracting the process start point, on the
 * elapsed-realtime clock, from the current reading. The lazily made instance fixes that start
 * point.
 */
package app.cache.util;

import android.os.Process;
import android.os.SystemClock;

/** Time since this process started. */
public final class ElapsedTimer {

    public static ElapsedTimer instance;

    public final long startRealtime;

    public ElapsedTimer(long startRealtime) {
        this.startRealtime = startRealtime;
    }

    public static ElapsedTimer obtain() {
        if (instance == null) {
            instance = new ElapsedTimer(Process.getStartElapsedRealtime());
        }
        return instance;
    }

    public long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - startRealtime;
    }

    public int getElapsedSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return (int) (getElapsedMillis() / 1000);
    }
}
