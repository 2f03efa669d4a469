/*
 * Finds the Activity behind a view by climbing its parent views until one has an Activity context.
 * It also reports whether an Activity is null, finishing or destroyed, so callers can skip work
 * for a screen that is closing.
 */
package ad.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityUtils {
    public static Activity findActivity(View view) {
        View current = view;
        while (current != null) {
            Context context = current.getContext();
            if (context instanceof Activity) {
                return (Activity)context;
            }
            ViewParent parent = current.getParent();
            // The climb ends at the top of the hierarchy, whose parent is not a View, and null is
            // returned there.
            if (!(parent instanceof View)) {
                return null;
            }
            current = (View)parent;
        }
        return null;
    }

    public static boolean isActivityGone(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
