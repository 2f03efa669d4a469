/*
 * Returns the display size in pixels as an IntPair, with width as first and height as second,
 * taken from the application's resources.
 */
package app.cache.util;

import android.app.Application;
import android.util.DisplayMetrics;

public final class DeviceInfo {

    public static IntPair getScreenSize(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
