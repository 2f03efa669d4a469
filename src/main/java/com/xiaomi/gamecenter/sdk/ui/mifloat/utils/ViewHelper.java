/*
 * Detaches a view from its parent. detachView is another name for removeFromParent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewHelper {
    public static void detachView(View view) {
        removeFromParent(view);
    }

    public static void removeFromParent(View view) {
        // Null is a no-op. A parent that is not a ViewGroup, such as a window's root, is left
        // untouched.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
