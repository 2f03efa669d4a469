/*
 * Hashes bytes, or text encoded as UTF-8, with MD5 and returns 32 lowercase hex characters. Null
 * input or a digest failure gives null. SignUtil reuses toHex.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
    public static String hashBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    public static String hashString(String text) {
        if (text == null) {
            return null;
        }
        return hashBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low nibble, of each byte. The mask handles negative
            // bytes: -1 (0xff) gives "ff" and 0x0a gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
