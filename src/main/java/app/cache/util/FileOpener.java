/*
 * Guesses the MIME type from the file's extension and wraps the file in a FileProvider content
 * URI. It then starts an ACTION_VIEW activity that is granted read access to that URI.
 */
package app.cache.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens a downloaded file in the app that handles its type (the installer for an APK). */
public final class FileOpener {

    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or missing extension falls back to the APK type. For example, a file named
        // "update" is handed to the package installer.
        if (type == null) {
            type = "application/vnd.android.package-archive";
        }
        try {
            // The authority is the package name, so a FileProvider must be declared under that
            // authority covering the file's folder, or this throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);
            // NEW_TASK lets a non-activity context start the activity, and the read grant lets the
            // viewer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.logException("FileOpener", "cannot open " + file, e);
        }
    }
}
