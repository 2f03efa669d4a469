/*
 * Singleton that shows a one-line scrolling text banner at the top of the last resumed Activity's
 * content view and removes it after ten seconds. Requests are posted to a main-looper handler, so
 * the views are touched only on the UI thread. The activity is held through a WeakReference, so
 * this manager does not keep it from being collected.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

import java.lang.ref.WeakReference;

public class MiMsgManager {
    private static final MiMsgManager INSTANCE = new MiMsgManager();
    private static final long MARQUEE_MS = 10_000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activity;
    private TextView marqueeView;
    /**
     * One Runnable instance, so removeCallbacks can cancel the same timeout that was posted.
     */
    private final Runnable removeTask = this::removeMarquee;

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void showMarquee(String msg) {
        handler.post(() -> addMarquee(msg));
    }

    public void stopMarquee() {
        handler.post(this::removeMarquee);
    }

    private void addMarquee(String msg) {
        Activity act = activity == null ? null : activity.get();
        // Returns without a banner when no activity was set or it has been collected, or when the
        // text is null or empty.
        if (act == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Drops any current banner and its timer first, so a new message replaces the old one and
        // gets a fresh ten-second window.
        removeMarquee();
        FrameLayout root = act.findViewById(android.R.id.content);
        marqueeView = new TextView(act);
        marqueeView.setText(msg);
        marqueeView.setSingleLine(true);
        marqueeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A TextView's marquee scrolls only while the view is selected.
        marqueeView.setSelected(true);
        marqueeView.setTextColor(Color.WHITE);
        marqueeView.setBackgroundColor(Color.parseColor("#B0000000"));
        root.addView(marqueeView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        handler.postDelayed(removeTask, MARQUEE_MS);
    }

    private void removeMarquee() {
        // Cancels the pending timeout before detaching, so a manual stop leaves no callback
        // queued.
        handler.removeCallbacks(removeTask);
        ViewHelper.removeFromParent(marqueeView);
        marqueeView = null;
    }
}
