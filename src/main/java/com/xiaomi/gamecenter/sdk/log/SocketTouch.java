/*
 * Encodes text as UTF-8 Base64 on a single line with no wrapping newlines; null input returns
 * null.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SocketTouch {
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
