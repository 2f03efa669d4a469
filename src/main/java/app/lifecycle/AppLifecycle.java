/*
 * Tracks whether the app is in the foreground by counting started activities. register hooks this
 * object into the Application, and onActivityStarted and onActivityStopped move the count. The
 * changes 0→1 and 1→0 are logged as foreground and background, and the other lifecycle callbacks
 * are empty.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.cache.util.AppLog;

/** Follows whether the app is in the foreground. */
public final class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    public static AppLifecycle instance;

    public boolean registered;
    public int startedCount;

    public static synchronized AppLifecycle getInstance() {
        if (instance == null) {
            instance = new AppLifecycle();
        }
        return instance;
    }

    public void register(Application application) {
        // The registered flag keeps repeated calls from adding the same callbacks twice, which
        // would count each start and stop double.
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first started activity logs; a second activity starting over the first (count
        // 1→2) stays silent.
        if (startedCount == 1) {
            AppLog.logTrace("AppLifecycle", "foreground");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // The stop of the last visible activity brings the count from 1 to 0, which marks
        // background.
        if (startedCount == 0) {
            AppLog.logTrace("AppLifecycle", "background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
