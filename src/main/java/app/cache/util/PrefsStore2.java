/*
 * Opens one private SharedPreferences file named after the package plus "_store". It offers typed
 * static getters and setters over that file, plus a Store object that wraps the same file. init
 * must run before any other call, since every method uses the static prefs. Static puts use apply
 * and return at once, while Store.putString uses commit.
 */
package app.cache.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers around the app's default key-value file, one key per value. As in a byte store, a
 * value read as another type than it was written gives the default.
 */
public final class PrefsStore2 {

    public static SharedPreferences prefs;
    public static Store store;

    public static void init(Context context) {
        // Repeat calls are ignored, so the first context's file is kept and store is built only
        // once.
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences(context.getPackageName() + "_store", Context.MODE_PRIVATE);
        store = new Store(prefs);
    }

    /**
     * Returns null before init has run.
     */
    public static Store getMMKV() {
        return store;
    }

    public static String getString(String key, String def) {
        // Reading through getAll avoids the ClassCastException a typed getter would throw. For
        // example, after putInt("n", 3), getLong("n", 0) returns 0.
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : def;
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously. Reads in this process see the new value at once,
        // but a process crash right after may lose it.
        prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        Object value = prefs.getAll().get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        Object value = prefs.getAll().get(key);
        return value instanceof Long ? (Long) value : def;
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : def;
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
            Object value = prefs.getAll().get(key);
            return value instanceof String ? (String) value : def;
        }

        public boolean putString(String key, String value) {
            // commit writes synchronously, blocking the calling thread, and returns whether the
            // write to disk succeeded.
            return prefs.edit().putString(key, value).commit();
        }
    }
}
