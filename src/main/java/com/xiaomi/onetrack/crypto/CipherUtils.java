/*
 * Symmetric encryption and decryption of bytes and strings, plus a character-sorting hash helper.
 * Raw byte keys go straight into a SecretKeySpec, and encrypt and decrypt set up a Cipher whose
 * algorithm and transformation names come from StringDecoder calls. The string wrappers turn text
 * and keys into bytes with the platform default charset. Ciphertext is carried as URL-safe,
 * unwrapped Base64 or as hex. Each cipher failure is caught and logged, and the method returns
 * null, so every caller must null-check. generateKey draws on a single KeyGenerator that the
 * static block initialises once per class load.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密
 *
 */
public class CipherUtils {
    /**
     * Set up once in the static block and shared by all generateKey calls; init(128) fixes every
     * generated key at 128 bits, which is 16 encoded bytes.
     */
    private static KeyGenerator keyGenerator;

    private static final String reservedValue;

    private static final String reservedValueAlt;

    private static final String reservedValueExtra;

    static {
        // A failure here is only logged, so class loading still succeeds.
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 148));
            keyGenerator.init(128);
        } catch (Exception ex) {
            Logger2.error(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 90)),
                    StringDecoder.decode(new byte[]{}, 126), ex);
        }

        reservedValue = StringDecoder2.decode(new byte[]{}, 1);
        reservedValueAlt = StringDecoder2.decode(new byte[]{}, 3);
        reservedValueExtra = StringDecoder2.decode(new byte[]{}, 94);
    }

    /**
     * Each call produces a new random key and returns its raw encoded bytes, ready to pass as
     * keyBytes to encrypt or decrypt.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Returns the plaintext, or null after any exception; the second log line records the
     * ciphertext and key lengths to help diagnose key-size or padding mismatches.
     */
    public static byte[] decrypt(byte[] encodedBytes, byte[] keyBytes) {
        try {
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 135));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 100));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(encodedBytes);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 241),
                    StringDecoder2.decode(new byte[]{}, 96), e);
            Logger2.error(StringDecoder2.decode(new byte[]{}, 171),
                    StringDecoder2.decode(new byte[]{}, 203)
                            + encodedBytes.length + StringDecoder2.decode(new byte[]{}, 18)
                            + keyBytes.length);
            return null;
        }
    }

    /**
     * Reads two hex digits per byte, high nibble first: "0aFf" gives 0x0a, then 15*16+15=255,
     * which is stored as byte -1. Length is halved with integer division, so "abc" yields only
     * 0xab. A non-hex digit throws NumberFormatException from Integer.parseInt.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                int hightByte = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
                int lowByte = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (hightByte * 16 + lowByte);
            }
            return result;
        }
    }

    /**
     * Uses the same URL_SAFE | NO_WRAP flags that encryptToBase64 writes with, and decodes the
     * plaintext bytes with the default charset.
     */
    public static String decryptFromBase64(String encodedData, String key) {
        byte[] decryptedBytes = decryptWithKeyString(Base64.decode(encodedData, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return decryptedBytes != null ? new String(decryptedBytes) : null;
    }

    private static byte[] encryptToBytes(String plainData, String key) {
        return encrypt(plainData.getBytes(), key.getBytes());
    }

    /**
     * Counterpart of decrypt for raw bytes; any exception is logged and yields null instead of
     * being thrown.
     */
    public static byte[] encrypt(byte[] plainData, byte[] keyBytes) {
        try {
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(keyBytes, StringDecoder2.decode(new byte[]{}, 40));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 108));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(plainData);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder2.decode(new byte[]{}, 106)),
                    StringDecoder2.decode(new byte[]{}, 237), e);
            return null;
        }
    }

    /**
     * The key string's default-charset bytes are used directly as key material, so its byte length
     * must suit the cipher algorithm; a null key string or a rejected key is caught and yields
     * null.
     */
    private static byte[] decryptWithKeyString(byte[] cipherData, String keyString) {
        try {
            byte[] keyBytes = stringToBytes(keyString);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 42));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 42));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(cipherData);
        } catch (Exception ex) {
            Logger2.error(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 233)),
                    StringDecoder.decode(new byte[]{}, 60), ex);
            return null;
        }
    }

    private static byte[] stringToBytes(String source) {
        return source != null ? source.getBytes() : null;
    }

    /**
     * hexToBytes returns null for null or empty input, and the cipher step then catches whatever
     * fails, so the result can be null.
     */
    public static String decryptFromHex(String hexData, String key) {
        byte[] cipherBytes = hexToBytes(hexData);
        byte[] decryptedBytes = decryptWithKeyString(cipherBytes, key);
        return decryptedBytes != null ? new String(decryptedBytes) : null;
    }

    public static String encryptToBase64(String plainData, String key) {
        byte[] encryptedBytes = encryptToBytes(plainData, key);
        // A null from the encrypt step passes through as null instead of being encoded.
        return encryptedBytes != null ? Base64.encodeToString(encryptedBytes, Base64.URL_SAFE | Base64.NO_WRAP) : null;
    }

    public static String encryptToHex(String plainData, String key) {
        byte[] encryptedBytes = encryptToBytes(plainData, key);
        return IoUtils.toHex(encryptedBytes);
    }

    /**
     * Sorts the characters of input + KeyStoreHelper.EMPTY_STRING, then hashes the sorted text
     * with HashUtils.digestHexOrEmpty. Returns "" when the sorted text is empty or when an
     * exception is caught.
     */
    public static String hashWithSalt(String input) {
        String hash = "";
        try {
            char[] chars = (input + KeyStoreHelper.EMPTY_STRING).toCharArray();
            // For each i, every earlier-indexed char greater than chars[i] is swapped into
            // position i. Trace "ba": at i=1, 'a' < 'b', so they swap to "ab". Input "ab" is left
            // as "ab", so both inputs digest identically.
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char swap = chars[i];
                        chars[i] = chars[j];
                        chars[j] = swap;
                    }
                }
            }
            String tmp = new String(chars);
            hash = HashUtils.digestHexOrEmpty(tmp);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 28),
                    "" + StringDecoder2.decode(new byte[]{}, 119));
        }
        return hash;
    }
}
