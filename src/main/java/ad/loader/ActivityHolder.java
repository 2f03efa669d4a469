/*
 * Holds the last activity set through a weak reference, so keeping it here does not keep the
 * activity alive. getActivity returns null before any set and after the activity has been
 * collected.
 */
package ad.loader;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {

    public WeakReference<Activity> activityRef;

    public static class Holder {
        /**
         * Built on first use of getInstance, through loading of the holder class.
         */
        public static final ActivityHolder INSTANCE = new ActivityHolder();
    }

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return Holder.INSTANCE;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
