/*
 * Static config helpers. JSON map parsing is handed to PrefsStore, and loadConfig only sets the
 * loaded flag, which then stays true.
 */
package app.cache;

import java.util.HashMap;

import app.cache.util.PrefsStore;

public final class ConfigSync {

    public static boolean loaded;

    public static HashMap<String, String> parseJsonMap(String json) {
        return PrefsStore.parseStringMap(json);
    }

    public static void loadConfig() {
        loaded = true;
    }
}
