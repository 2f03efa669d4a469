/*
 * Callbacks from MiFloatManager.FloatLayout about size and configuration changes; the manager
 * supplies a FloatLayoutHandler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

public interface FloatLayoutListener {
    void onOrientationChanged(int orientation);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowSizeMeasured(int measuredHeight);
}
