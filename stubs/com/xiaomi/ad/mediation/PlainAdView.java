// Stand-in for the mediation ad SDK's rendered ad: a plain view with the word "Ad" and a "Close" control.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The ad body answers a click; the view tagged "close" (and "skip" where given) removes the ad. */
public class PlainAdView extends FrameLayout {

    public static final String TAG_CLOSE = "close";
    public static final String TAG_SKIP = "skip";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public PlainAdView(Context context, final Runnable onClick, final Runnable onClose, final Runnable onSkip) {
        super(context);
        setBackgroundColor(Color.rgb(0xDD, 0xE6, 0xF0));
        TextView body = new TextView(context);
        body.setText("Ad");
        body.setTextColor(Color.rgb(0x20, 0x20, 0x20));
        body.setGravity(Gravity.CENTER);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        addControl(context, "Close", TAG_CLOSE, Gravity.TOP | Gravity.END, onClose);
        if (onSkip != null) {
            addControl(context, "Skip", TAG_SKIP, Gravity.TOP | Gravity.START, onSkip);
        }
    }

    private void addControl(Context context, String word, String tag, int gravity, final Runnable action) {
        TextView control = new TextView(context);
        control.setText(word);
        control.setTag(tag);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.rgb(0x44, 0x44, 0x44));
        control.setPadding(12, 6, 12, 6);
        control.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(PlainAdView.this);
                }
                if (action != null) {
                    action.run();
                }
            }
        });
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public boolean showIn(ViewGroup container) {
        if (container == null) {
            return false;
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public boolean showOver(Activity activity) {
        if (activity == null) {
            return false;
        }
        return showIn((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /** Runs a callback on the main thread after the current work, as a loader that answers later would. */
    public static void later(Runnable runnable) {
        MAIN.post(runnable);
    }
}
