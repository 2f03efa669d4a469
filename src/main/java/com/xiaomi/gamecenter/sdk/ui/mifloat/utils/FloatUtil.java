/*
 * Helpers for the floating window: opening a URL in another activity, deciding whether the window
 * may show, and queuing a layout refresh on the handler of MiFloatManager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

public class FloatUtil {
    private static final String TAG = "FloatUtil";

    public static void open(Activity activity, String url, String from) {
        try {
            // Any failure, such as no activity able to handle the URI, is logged and swallowed, so
            // callers get no signal.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "open " + url + ": " + e);
        }
    }

    public static boolean canShowFloat(Context context) {
        // Both the remote config flag and the local preference must be true.
        return FloatConfigManager.getInstance().isFloatEnabled() && FloatPreferences.isFloatEnabled(context);
    }

    public static void refresh(Application application) {
        MiFloatManager manager = MiFloatManager.getInstance();
        // The layout update runs later on the handler returned for the manager, not inside this
        // call.
        MiFloatManager.getHandler(manager).post(() -> MiFloatManager.updateFloatViewLayout(manager));
    }
}
