package com.xiaomi.gamecenter.sdk;

import android.content.Context;

public class ChannelPreference {
    private static final String PREFS_NAME = "gamecenter_channel";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
