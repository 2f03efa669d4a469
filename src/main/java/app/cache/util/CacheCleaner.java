/*
 * Deletes app-owned storage: the internal cache, the external cache when the storage state matches
 * a decoded value, two directories built from decoded text around the package name, the files
 * directory, and any paths the caller adds. Every step goes through deleteRecursively, which acts
 * only on existing directories, so a path to a plain file is left alone. Errors on single entries
 * are logged and skipped, not thrown.
 */
package app.cache.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import static app.text.codec.common.impl.StringDecoder.decode;
import static app.text.codec.common.impl.StringDecoder2.decode2;

public class CacheCleaner {


    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }


    public static void clearPackageDir(Context context) {
        // The path is a decoded prefix, the package name and a decoded suffix; if no directory
        // exists there, nothing happens.
        String packageDirPath = decode(new byte[]{}, 156) + context.getPackageName() + decode2(new byte[]{}, 169);
        deleteRecursively(new File(packageDirPath));
    }






    public static void clearOtherPackageDir(Context context) {
        String otherPackageDirPath = decode2(new byte[]{}, 154) + context.getPackageName() + decode(new byte[]{}, 79);
        deleteRecursively(new File(otherPackageDirPath));
    }


    /**
     * Steps run in this fixed order; extraPaths may be empty, and each entry is handled exactly
     * like clearPath.
     */
    public static void clearAll(Context context, String... extraPaths) {
        clearCacheDir(context);
        clearExternalCacheDir(context);
        clearPackageDir(context);
        clearOtherPackageDir(context);
        clearFilesDir(context);
        for (String path : extraPaths) {
            clearPath(path);
        }
    }

    // Deletes the directory's content depth-first, then the directory itself
    public static void deleteRecursively(File file) {
        // Null, missing or non-directory arguments do nothing.
        if (file != null && file.exists() && file.isDirectory()) {

            for (File item : file.listFiles()) {

                Log.i(decode2(new byte[]{}, 253), decode2(new byte[]{}, 189) + item.getPath());

                try {
                    if (item.isDirectory()) {
                        // Subdirectories are emptied by the recursive call, which also deletes
                        // them once their content is gone.
                        deleteRecursively(item);
                    } else {
                        Log.i(decode2(new byte[]{}, 249), decode(new byte[]{}, 160) + item.delete());
                    }

                } catch (Exception e) {
                    // An exception on one entry is logged and the loop moves on to the next entry.
                    Log.i(decode2(new byte[]{}, 156), decode(new byte[]{}, 202) + e.toString());
                }
            }
            // The return value is ignored; the directory stays if any entry could not be removed.
            file.delete();
        }
    }

    /**
     * 清除getCacheDir()目录
     *
     * @param context
     */
    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }


    /**
     * 清除getExternalCacheDir()目录
     * @param context
     */
    public static void clearExternalCacheDir(Context context) {
        // The external cache is cleared only when the storage state equals the decoded string.
        if (Environment.getExternalStorageState().equals(decode(new byte[]{}, 32))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }
}
