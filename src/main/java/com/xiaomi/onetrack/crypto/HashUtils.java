/*
 * Message-digest helpers that hash strings or bytes and render the result as hex. Strings are
 * first encoded with a named charset in getBytesWithCharset. Each named algorithm has its own
 * getter, and each call builds a new MessageDigest instance through getMessageDigest. toHex and
 * encodeHex turn a digest into two hex characters per byte, in lower or upper case.
 * digestFormatted follows a separate path: it formats the digest as a BigInteger and lowercases
 * the result.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要
 */
public class HashUtils {

    private static final char[] LOWER_HEX_DIGITS =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final char[] UPPER_HEX_DIGITS =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static final String reservedValue = StringDecoder2.decode(new byte[]{}, 81);

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that keeps
     * only the message, so every digest helper built on it can throw unchecked.
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestBytes(String str) {
        return primaryDigest(getBytesWithCharset(str, StringDecoder2.decode(new byte[]{}, 192)));
    }

    public static String digestHex(String str) {
        return toHex(digestBytes(str), true);
    }

    public static String digestHexAlt(String str) {
        return toHex(digestBytesSecond(str), true);
    }

    /**
     * Hashes once, with the secondary algorithm through digestBytesAlt, and returns lowercase hex.
     */
    public static String digestHexTwice(String str) {
        return toHex(digestBytesAlt(str), true);
    }

    public static byte[] digestBytesAlt(String str) {
        return digestWithSecondAlgorithm(getBytesWithCharset(str, StringDecoder.decode(new byte[]{}, 186)));
    }

    public static byte[] digestBytesSecond(String str) {
        return getThirdDigest().digest(getBytesWithCharset(str, StringDecoder.decode(new byte[]{}, 243)));
    }

    /**
     * Both null and "" map to "" before any hashing; other text is encoded with the default
     * charset, not a named one.
     */
    public static String digestHexOrEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        else {
            return digestFormatted(str.getBytes());
        }
    }

    public static String digestBytesHex(byte[] bytes) {
        return toHex(primaryDigest(bytes), true);
    }

    private static MessageDigest getThirdDigest() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 252));
    }

    public static String digestWithSecondAlgorithmHex(byte[] bytes) {
        return toHex(digestWithSecondAlgorithm(bytes), true);
    }

    /**
     * null input yields ""; any exception during hashing or formatting is logged and also yields
     * "". The result is always lowercased, so an uppercase format pattern still returns lowercase.
     */
    public static String digestFormatted(byte[] bytes) {
        String result;
        if (bytes != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 129));
                instance.update(bytes);
                byte[] digest = instance.digest();
                // BigInteger with signum 1 reads the digest as a non-negative magnitude, so a
                // digest with its top bit set is not formatted as negative.
                result = String.format(StringDecoder2.decode(new byte[]{}, 112), new Object[]{new BigInteger(1, digest)});
            }
            catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 108) + e);
                result = "";
            }
        }
        else {
            result = "";
        }
        return result.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 109));
    }

    private static MessageDigest getSecondaryDigest() {
        return getMessageDigest(StringDecoder2.decode(new byte[]{}, 86));
    }

    public static byte[] digestWithSecondAlgorithm(byte[] bytes) {
        return getSecondaryDigest().digest(bytes);
    }

    public static byte[] primaryDigest(byte[] bytes) {
        return getPrimaryDigest().digest(bytes);
    }

    public static String hash(String str, boolean lowerCase) {
        return toHex(digestBytes(str), lowerCase);
    }

    public static String toHex(byte[] bytes, boolean lowerCase) {
        return new String(encodeHex(bytes, lowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS));
    }

    /**
     * Writes the high nibble and then the low nibble of each byte into a buffer twice the input
     * length. For byte -1 (0xFF), (0xFF & 0xf0) >>> 4 = 15 and 0xFF & 15 = 15, giving "ff". For
     * 0x3C the output is "3c".
     */
    private static char[] encodeHex(byte[] bytes, char[] digits) {
        int length = bytes.length;
        char[] result = new char[length * 2];
        int pos = 0;
        for (int index = 0; index < length; index++) {
            int next = pos + 1;
            result[pos] = digits[(bytes[index] & 0xf0) >>> 4];
            pos = next + 1;
            result[next] = digits[bytes[index] & 15];
        }
        return result;
    }

    /**
     * Returns null both for null input and for an unsupported charset name, so callers cannot tell
     * the two cases apart.
     */
    private static byte[] getBytesWithCharset(String str, String charsetName) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(charsetName);
        }
        catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
