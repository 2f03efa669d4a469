/*
 * Detaches a view from its parent. Null views and parents that are not a ViewGroup are left
 * untouched.
 */
package app.ads.sdk.common.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
