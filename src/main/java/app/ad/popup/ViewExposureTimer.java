/*
 * Measures unbroken exposure with uptime timestamps. Each run starts or continues a visible
 * streak, or resets it when ServerClock.isVisibleRatio rejects the view. It reposts itself every
 * CHECK_INTERVAL until a streak lasts EXPOSE_TIME, then sets shown, calls the listener once and
 * stops.
 */
package app.ad.popup;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import ad.net.ServerClock;

// Posted on the handler, it checks the view until half of it has been on screen for a second.
public class ViewExposureTimer implements Runnable {
    public static final long CHECK_INTERVAL = 200;
    public static final long EXPOSE_TIME = 1000;
    public static final double VISIBLE_RATIO = 0.5;

    public final Handler handler;
    public final View view;
    public final OnAdShowListener listener;
    public long visibleSince = -1;
    public boolean shown;

    public ViewExposureTimer(Handler handler, View view, OnAdShowListener listener) {
        this.handler = handler;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Once shown is set, any later run, such as a duplicate post, ends here without reposting.
        if (shown) {
            return;
        }
        if (ServerClock.isVisibleRatio(view, VISIBLE_RATIO)) {
            long now = SystemClock.uptimeMillis();
            // -1 means no streak. A view visible from 0 ms is checked at 0, 200, and so on, and
            // fires on the check at 1000.
            if (visibleSince < 0) {
                visibleSince = now;
            }
            if (now - visibleSince >= EXPOSE_TIME) {
                shown = true;
                if (listener != null) {
                    listener.onAdShow();
                }
                return;
            }
        } else {
            visibleSince = -1;
        }
        handler.postDelayed(this, CHECK_INTERVAL);
    }

    public interface OnAdShowListener {
        void onAdShow();
    }
}
