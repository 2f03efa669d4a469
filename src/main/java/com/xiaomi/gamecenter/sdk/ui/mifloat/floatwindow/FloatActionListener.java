/*
 * Callbacks that MiFloatView uses to report taps, drags and edge expansion; MiFloatManager passes
 * its FloatEventHandler as the implementation.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

public interface FloatActionListener {
    void showFloatView();

    void updatePosition(int screenX, int screenY);

    void expandFromEdge();

    void onFloatClicked();

    void onResume();

    void scheduleAutoHide();
}
