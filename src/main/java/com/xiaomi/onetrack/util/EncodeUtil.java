/*
 * Returns the Base64 form of the string's UTF-8 bytes without line breaks; null or empty input
 * gives an empty string.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtil {

    public static String encode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
