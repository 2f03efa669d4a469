/*
 * Base64 helpers using NO_WRAP, so the output has no line breaks, plus a local key created on
 * first use.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.onetrack.util.Preferences;

import java.security.SecureRandom;

public class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Synchronized so that two concurrent first calls cannot store different keys; the 16 random
     * bytes encode to a 24-character string.
     */
    public static synchronized String getEncodedKey() {
        String key = Preferences.getLocalKey();
        if (TextUtils.isEmpty(key)) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            key = encode(raw);
            Preferences.setLocalKey(key);
        }
        return key;
    }
}
