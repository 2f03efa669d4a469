/*
 * Keeps one clock offset. sync starts a background HEAD request to timeUrl, and fetch stores the
 * server's Date header with the elapsed-realtime moment it arrived. getCurrentDate then adds the
 * time elapsed since that moment. Until a fetch succeeds, including while timeUrl is empty and so
 * cannot form a URL, the device clock is used.
 */
package app.cache.util;

import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Current time taken from the time server's Date header once synced; the device clock until then.
 */
public final class TimeSync {

    public static TimeSync instance;
    public static String timeUrl = "";

    /**
     * volatile so that the background thread's results are seen by callers on other threads.
     */
    public volatile boolean synced;
    public volatile boolean syncing;
    public long serverTime;
    public long syncRealtime;

    public static synchronized TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public void sync() {
        // Once synced, later calls never fetch again; while a fetch is running, calls return at
        // once.
        if (synced || syncing) {
            return;
        }
        syncing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }).start();
    }

    public void fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(timeUrl).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            long start = SystemClock.elapsedRealtime();
            // getHeaderFieldDate performs the request. It returns 0 when the header is missing or
            // cannot be parsed, and the date > 0 check rejects that.
            long date = connection.getHeaderFieldDate("Date", 0);
            if (date > 0) {
                serverTime = date;
                // The midpoint of the request approximates when the server stamped the date. For
                // example, a start of 1000 and an end of 1400 give 1200.
                syncRealtime = (start + SystemClock.elapsedRealtime()) / 2;
                synced = true;
            }
        } catch (Exception e) {
            AppLog.logTrace("TimeSync", "sync failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Cleared in finally, so a failed attempt lets a later sync try again.
            syncing = false;
        }
    }

    public Date getCurrentDate() {
        if (synced) {
            // For example, server time T synced at realtime 1200 and read at realtime 4200 gives T
            // + 3000.
            return new Date(serverTime + SystemClock.elapsedRealtime() - syncRealtime);
        }
        return new Date(System.currentTimeMillis());
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
