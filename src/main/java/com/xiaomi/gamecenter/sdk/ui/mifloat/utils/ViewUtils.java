/*
 * Removes a view from its parent by delegating to ViewHelper.removeFromParent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;

public class ViewUtils {
    public static void removeFromWindow(View view) {
        ViewHelper.removeFromParent(view);
    }
}
