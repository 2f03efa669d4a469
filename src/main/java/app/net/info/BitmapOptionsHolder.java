/*
 * Supplies one shared BitmapFactory.Options for decoding bitmaps and converts dip values to pixels
 * using the display density.
 */
package app.net.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * 专门用于持有 bitmap 的一些公共属性，如 options, config 等
 */
public class BitmapOptionsHolder {
    public static BitmapFactory.Options options;

    /**
     * 该方法通过设备的像素密度将dip转换为像素。
     *
     * @param dip dip 值
     * @return int 新的像素值
     */
    public static int dpToPx(Context ctx, int dip) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds instead of truncating, so 7 dip at density 1.5 gives 10.5 and becomes 11 pixels.
        return Math.round(((float) dip) * scale);
    }

    public static BitmapFactory.Options getOptions() {
        // Built on first call; later calls get the same instance, so a change made by one caller
        // is seen by all.
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // API 19 and lower decode at half width and height.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                options.inSampleSize = 2;
            }
        }
        return options;
    }
}
