/*
 * Touch listener for a mask view that returns true for every event, so the mask consumes all
 * touches and none reach the views beneath it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

public class MaskTouchListener implements View.OnTouchListener {
    public final InflateMenuRunnable owner;

    public MaskTouchListener(InflateMenuRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
