/*
 * Callbacks for app-level events: app exit, activity resume and pause, and the start and end of a
 * watch event tagged with a direction.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

public interface AppWatchListener {
    void onAppExit();

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onWatchEventStart(String direction);

    void onWatchEventEnd(String direction);
}
