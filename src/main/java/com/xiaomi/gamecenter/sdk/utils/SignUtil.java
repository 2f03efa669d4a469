/*
 * Hashes text encoded as UTF-8 with SHA-1 (sign) or SHA-256 and returns lowercase hex through
 * MD5.toHex, 40 or 64 characters long. Null text or a digest failure returns null.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignUtil {
    public static String sign(String text) {
        return digest("SHA-1", text);
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            return MD5.toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
