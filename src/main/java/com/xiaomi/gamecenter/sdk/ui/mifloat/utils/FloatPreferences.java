/*
 * Reads and writes floating-window settings in the private SharedPreferences file named by
 * PREFS_NAME: the saved x/y position and a local on/off flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatPreferences {
    private static final String PREFS_NAME = "mifloat";
    private static final String KEY_X = "float_x";
    private static final String KEY_Y = "float_y";
    private static final String KEY_ENABLED = "float_enabled";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        // apply() writes to disk in the background, but the in-memory values change at once, so a
        // read right after this in the same process sees the new position.
        prefs(context).edit().putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    public static MiFloatPosition getPosition(Context context) {
        // A position that was never saved reads back as (0, 0).
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt(KEY_X, 0));
        position.setY(prefs(context).getInt(KEY_Y, 0));
        return position;
    }

    public static boolean isFloatEnabled(Context context) {
        // Defaults to enabled when the flag was never stored.
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setFloatEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
