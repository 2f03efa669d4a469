package com.plugin;

import app.cache.util.AppLog;

/** Starts the banner plugin with the key from the app config, once. */
public final class PluginInit {

    public static String key;

    public static void init(String pluginKey) {
        if (key != null) {
            return;
        }
        key = pluginKey;
        AppLog.logTrace("PluginInit", "plugin key " + pluginKey);
    }
}
