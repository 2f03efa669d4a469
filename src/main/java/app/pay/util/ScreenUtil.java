/*
 * Returns the screen height or width in pixels from an activity's resource display metrics; a null
 * activity gives 0 instead of throwing, so callers should treat 0 as unknown.
 */
package app.pay.util;

import android.app.Activity;

/**
 * 关于屏幕的一些操作类
 */
public class ScreenUtil {

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        if (activity == null)
            return 0;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        if (activity == null)
            return 0;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        return width;
    }


}
