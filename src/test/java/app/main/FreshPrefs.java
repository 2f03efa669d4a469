package app.main;

import android.content.Context;

import app.cache.util.PrefsStore2;

/** PrefsStore2 bound to the given (this test's) context: its init keeps a first binding, so an earlier test's is dropped first. */
public final class FreshPrefs {
    public static void init(Context context) {
        PrefsStore2.prefs = null;
        PrefsStore2.init(context);
    }
}
