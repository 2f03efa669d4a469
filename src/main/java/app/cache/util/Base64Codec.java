/*
 * Encodes bytes as standard Base64 on a single line with no line breaks (NO_WRAP).
 */
package app.cache.util;

import android.util.Base64;

public final class Base64Codec {

    public static String call(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
