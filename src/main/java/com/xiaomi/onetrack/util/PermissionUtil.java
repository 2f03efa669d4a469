/*
 * Checks whether the app holds the permissions needed to read phone state and device ids; a null
 * context gives false.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    public static boolean canReadPhoneState(Context context) {
        return context != null
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadDeviceIds(Context context) {
        if (context == null) {
            return false;
        }
        if (context.checkSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Below Android 10 (API 29), READ_PHONE_STATE also passes; from Android 10 on, only the
        // privileged permission passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && canReadPhoneState(context);
    }
}
