/*
 * Caches the screen size from the context's DisplayMetrics in static fields shared by all callers,
 * and offers window checks for an Activity. A cached value of 0 means not yet measured, so the
 * getters fill the cache on first use. After that they return the cached size until
 * updateScreenSize or updateDisplayMetrics is called. The isScreen...Changed methods compare fresh
 * metrics with the cache without updating it, which leaves the decision to refresh to the caller.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    private static int screenWidth;
    private static int screenHeight;

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            updateScreenSize(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            updateScreenSize(context);
        }
        return screenHeight;
    }

    public static boolean isScreenWidthChanged(Context context) {
        // Stays true after a rotation or resize until the cache is refreshed, for example a cached
        // 1080 against a current 2340.
        return metrics(context).widthPixels != screenWidth;
    }

    public static boolean isScreenHeightChanged(Context context) {
        return metrics(context).heightPixels != screenHeight;
    }

    public static int getUsableBottom(Context context) {
        // Only an Activity has a window to inspect, so any other context gives 0.
        if (!(context instanceof Activity)) {
            return 0;
        }
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Space below the visible frame. For example, a cached height of 2340 and a frame bottom
        // of 2210 give 130. A frame bottom beyond a stale cached height would give a negative
        // value, which is clamped to 0.
        int bottom = getScreenHeight(context) - frame.bottom;
        return Math.max(bottom, 0);
    }

    public static boolean isFullScreen(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        // Checks only the fullscreen flag in the window's own layout params.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void updateScreenSize(Context context) {
        DisplayMetrics metrics = metrics(context);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void updateDisplayMetrics(Context context) {
        updateScreenSize(context);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
