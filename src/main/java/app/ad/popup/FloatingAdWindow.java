/*
 * show adds the view at the top of the activity's content frame at full width. When exposedTime is
 * positive, it also posts hideTask to remove the view after that many milliseconds. hide cancels
 * any pending task and detaches the view, so it can also be called early.
 */
package app.ad.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.net.ActivityUtils;
import ad.net.AppGlobals;
import app.ads.sdk.common.view.ViewUtils;

// Shows a view at the top of the current activity's content for a while.
public class FloatingAdWindow {
    public final View view;
    public final long exposedTime;
    /**
     * One task instance per window, so hide cancels exactly the post that show made.
     */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public FloatingAdWindow(View view, long exposedTime) {
        this.view = view;
        this.exposedTime = exposedTime;
    }

    public static FloatingAdWindow create(View view, long exposedTime) {
        return new FloatingAdWindow(view, exposedTime);
    }

    public void show() {
        // The activity is found from the view itself; if it is gone or has no content frame,
        // nothing is shown.
        Activity activity = ActivityUtils.findActivity(view);
        if (ActivityUtils.isActivityGone(activity)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(view, params);
        // Zero or a negative time keeps the view until hide is called.
        if (exposedTime > 0) {
            AppGlobals.getMainHandler().postDelayed(hideTask, exposedTime);
        }
    }

    public void hide() {
        AppGlobals.getMainHandler().removeCallbacks(hideTask);
        ViewUtils.removeFromParent(view);
    }
}
