/*
 * Singleton whose onLogin starts anti-addiction tracking for the app's own package name. It does
 * nothing when MiAntiSDK has no context yet.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.content.Context;

public class AntiManager {
    private static final AntiManager INSTANCE = new AntiManager();

    public static AntiManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
        Context context = MiAntiSDK.getContext();
        if (context != null) {
            MiAntiSDK.start(context.getPackageName());
        }
    }
}
