/*
 * Process-wide static holder of the context, the app id and the version, filled by init and read
 * by the rest of the code. Before init the context is null, the app id and version name are empty,
 * and getPackageName returns an empty string.
 */
package com.xiaomi.onetrack.event3;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppContext {
    private static Context context;
    private static String appId = "";
    private static String versionName = "";
    private static int versionCode;

    public static synchronized void init(Context ctx, String id) {
        // The application context is preferred so that a short-lived Activity context is not kept
        // in a static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName != null ? info.versionName : "";
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionName = "";
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getAppVersion() {
        // Example: version name 1.2.0 with code 120 gives "1.2.0-120"; before init it gives "-0".
        return versionName + "-" + versionCode;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getClientInfo() {
        return getPackageName() + "/" + getAppVersion();
    }
}
