/*
 * Small file checks and a helper that creates an empty file at a path.
 */
package adsdk.internal.core.impl.base.util.file;

import android.text.TextUtils;

import ad.net.AdLogger2;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    public static final String TAG = "FileUtils";

    public static boolean isFileExists(String path) {
        // True only for an existing regular file; a directory, a missing path or an empty path
        // give false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isApkFile(String path) {
        // The extension check ignores case under the root locale, so a name ending in ".APK" also
        // passes.
        return isFileExists(path) && path.toLowerCase(Locale.ROOT).endsWith(".apk");
    }

    /**
     * Creates missing parent folders and then an empty file; an existing file is left as it is,
     * and any error is logged.
     */
    public static void writeLog(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "writeLog " + path, e);
        }
    }
}
