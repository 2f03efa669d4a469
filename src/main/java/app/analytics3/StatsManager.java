/*
 * Gives the app one entry point for analytics: each method forwards a single call to a report
 * manager, report scheduler, event reporter or preference store singleton. The only state held
 * here is the lazily created instance.
 */
package app.analytics3;

import android.app.Activity;

import app.cache.util.PrefsStore2;
import app.config.remote.ReportManager;
import app.config.remote.ReportScheduler;
import app.db.EventReporter;

import java.util.HashMap;

public class StatsManager {
    public static final String KEY_LAUNCH_COUNT = "launch_count";
    public static StatsManager instance;

    /**
     * Synchronized so that two threads calling it first at the same time still share one instance.
     * Later calls return that same object.
     */
    public static synchronized StatsManager shared() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    public void init() {
        ReportManager.getInstance().markActive();
    }

    public void startAll() {
        ReportScheduler.getInstance().start();
    }

    public void stopAll() {
        ReportManager.getInstance().flushPending();
    }

    public void flushAll() {
        EventReporter.getInstance().uploadCachedEvents();
    }

    public void onMainActivityResume(Activity activity) {
        ReportManager.getInstance().onActivityResume(activity);
    }

    /**
     * Stored under KEY_LAUNCH_COUNT through PrefsStore2. PrefsStore2.init must have run first,
     * because putInt uses its static prefs, which is null until then.
     */
    public void saveLaunchCount(int count) {
        PrefsStore2.putInt(KEY_LAUNCH_COUNT, count);
    }

    public void event(String key, HashMap<String, String> values) {
        ReportManager.getInstance().reportWithExtras(key, values);
    }
}
