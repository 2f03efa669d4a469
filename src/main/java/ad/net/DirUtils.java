/*
 * Returns absolute directory paths and creates each directory first when it is absent. One is a
 * fixed-name folder under the app's external files, falling back to internal files when external
 * storage is unavailable. The other is a caller-named folder under internal files.
 */
package ad.net;

import android.content.Context;

import util.strings.StringDecoder2;

import java.io.File;

public final class DirUtils {
    public static String getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        File file = new File((dir != null ? dir : context.getFilesDir()).getAbsolutePath(), StringDecoder2.decode(new byte[]{}, 173));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getInternalDir(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
