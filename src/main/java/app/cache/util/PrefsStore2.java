package app.cache.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers around the app's default key-value file, one key per value.
 */
public final class PrefsStore2 {

    public static SharedPreferences prefs;
    public static Store store;

    public static void init(Context context) {
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences(context.getPackageName() + "_store", Context.MODE_PRIVATE);
        store = new Store(prefs);
    }

    public static Store getMMKV() {
        return store;
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static final class Store {
        public final SharedPreferences prefs;

        public Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getString(String key, String def) {
            return prefs.getString(key, def);
        }

        public boolean putString(String key, String value) {
            return prefs.edit().putString(key, value).commit();
        }
    }
}
