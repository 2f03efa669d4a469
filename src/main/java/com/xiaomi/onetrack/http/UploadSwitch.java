/*
 * Decides whether uploads may use the network. The flag must be on, AppContext must be
 * initialized, and an active network must be connected.
 */
package com.xiaomi.onetrack.http;

import android.content.Context;

import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.util.FeatureSwitch;

public class UploadSwitch {
    /**
     * Volatile, so a change made on one thread is seen by isEnabled on other threads.
     */
    private static volatile boolean networkAccessEnabled = false;

    public static void setNetworkAccessEnabled(boolean enabled) {
        networkAccessEnabled = enabled;
    }

    public static boolean isEnabled() {
        return networkAccessEnabled && AppContext.getContext() != null && !"NONE".equals(FeatureSwitch.getNetwork());
    }

    public static Object get(Context context) {
        return FeatureSwitch.getNetwork();
    }
}
