/*
 * Mixed helpers: a query string carrying the package name, a check for whether a payment callback
 * class is present, and one lazily created single-thread executor shared by all callers.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HyUtils {
    public static String BASE_URL = "";
    private static final String HY_CLASS = "com.xiaomi.hy.dj.PayResultCallback";
    private static ExecutorService executor;

    public static String getQuery(Context context) {
        // Builds, for example, "?pkg=com.example.game", with the name URL-encoded.
        return "?" + new Uri.Builder().appendQueryParameter("pkg", context.getPackageName()).build().getEncodedQuery();
    }

    public static boolean isHyEnabled(Application application) {
        if (application == null) {
            return false;
        }
        try {
            // The false argument skips class initialisation, and catching Throwable turns linkage
            // errors into false as well.
            Class.forName(HY_CLASS, false, application.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static synchronized ExecutorService getExecutor() {
        // synchronized makes concurrent first calls share one executor.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
