/*
 * Returns the manufacturer, model, OS release and incremental build, joined by "|".
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

public class DeviceInfo {
    public static String getBuildInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.INCREMENTAL;
    }
}
