/*
 * Starts an activity from an intent URI and/or package name, returning whether it started.
 */
package app.intent;

import android.content.Context;

public interface Launcher {
    boolean launch(Context context, String intentUri, String packageName);
}
