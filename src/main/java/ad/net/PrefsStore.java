/*
 * Wraps one named SharedPreferences file opened from the application context. Typed getters return
 * the caller's default for a missing key, and each setter opens an editor, changes one key and
 * applies it. Construct an instance only after AppGlobals.init, because getAppContext throws
 * IllegalStateException before that.
 */
package ad.net;

import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences prefs;

    public PrefsStore(String name) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        this.prefs = AppGlobals.getAppContext().getSharedPreferences(name, 0);
    }

    public void clear() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        // apply updates the in-memory values at once, so later getters see them, and writes to
        // disk in the background.
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
