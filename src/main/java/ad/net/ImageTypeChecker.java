/*
 * Decides whether a file is an image by letting BitmapFactory read only its header, then comparing
 * the reported MIME type with each entry of imageMimeTypes. It returns true on the first match and
 * false for an empty or null path.
 */
package ad.net;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageTypeChecker {
    public static final String[] imageMimeTypes = {};

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, no pixels are allocated; outMimeType stays null for an
        // undecodable file, and TextUtils.equals then matches no non-null entry.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String[] mimeTypes = imageMimeTypes;
        int count = mimeTypes.length;
        int index = 0;
        while (index < count) {
            String mimeType = mimeTypes[index];
            boolean matches = TextUtils.equals(options.outMimeType, mimeType);
            if (matches) {
                return true;
            }
            ++index;
        }
        return false;
    }
}
