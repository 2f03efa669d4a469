/*
 * Keeps a process-wide list of live activities and turns activity lifecycle callbacks into
 * foreground and background notifications. register installs one callback set on the Application.
 * Created, started and resumed activities become the current one in ActivityHolder, created ones
 * are also appended to the list, and destroyed ones are removed from it. Weak references keep the
 * list from holding activities alive. The backgrounded flag makes LauncherRegistry hear each
 * change once: true when the current activity stops while the app reports being in the background,
 * false on the next resume.
 */
package ad.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ad.net.ActivityUtils;
import ad.net.AppGlobals;
import ad.reflect.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker {

    /**
     * Ordered oldest first. addActivity moves a re-added activity to the end, and stale entries
     * are pruned on each add or remove.
     */
    public final List<WeakReference<Activity>> activities;

    private boolean backgrounded;

    /**
     * Holder is initialised on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    public static class Holder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker get() {
            return INSTANCE;
        }
    }

    private ActivityTracker() {
        activities = new ArrayList<>();
    }

    public static ActivityTracker getInstance() {
        return Holder.get();
    }


    /**
     * Drops the entry for the given activity along with any entry whose activity ActivityUtils
     * reports as gone, so each call also prunes stale references.
     */
    public void removeActivity(Activity activity) {
        // The null entry makes removeAll also drop null references.
        List<WeakReference<Activity>> removedList = new ArrayList<>();
        removedList.add(null);
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> one = activities.get(i);
            if (one == null) {
                continue;
            }
            Activity tmp = one.get();
            if (ActivityUtils.isActivityGone(tmp)) {
                removedList.add(one);
            } else if (tmp == activity) {
                removedList.add(one);
            }
        }
        activities.removeAll(removedList);
    }

    public void addActivity(Activity activity) {
        // Removing first keeps at most one entry per activity.
        removeActivity(activity);
        activities.add(new WeakReference<>(activity));
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityHolder.getInstance().setActivity(activity);
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
                if (backgrounded) {
                    backgrounded = false;
                    LauncherRegistry.getInstance().dispatchBackgroundChange(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stops of activities other than the current one are ignored, so moving between
                // the app's own activities does not count as leaving the app.
                if (activity != ActivityHolder.getInstance().getActivity()) {
                    return;
                }
                if (DeviceInfo.isAppInBackground(AppGlobals.getApplication()) && !backgrounded) {
                    backgrounded = true;
                    LauncherRegistry.getInstance().dispatchBackgroundChange(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }
}
