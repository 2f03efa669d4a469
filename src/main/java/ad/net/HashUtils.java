/*
 * Turns a string into digest text. hash takes the string's bytes, and digestToString runs them
 * through a MessageDigest whose algorithm name and output format both come from decoded strings,
 * then returns the formatted number in lower case.
 */
package ad.net;

import ad.strings.StringDecoder;
import ad.strings.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HashUtils {

    // Decoded once at class load; the results are not kept.
    static {
        StringDecoder.decode(new byte[]{}, 69);
        StringDecoder.decode(new byte[]{}, 22);
        StringDecoder2.decode(new byte[]{}, 150);
        StringDecoder2.decode(new byte[]{}, 55);
        StringDecoder2.decode(new byte[]{}, 153);
        StringDecoder2.decode(new byte[]{}, 13);
        StringDecoder2.decode(new byte[]{}, 31);
        StringDecoder2.decode(new byte[]{}, 250);
        StringDecoder.decode(new byte[]{}, 140);
        StringDecoder2.decode(new byte[]{}, 252);
        StringDecoder.decode(new byte[]{}, 180);
        StringDecoder.decode(new byte[]{}, 54);
        StringDecoder.decode(new byte[]{}, 39);
        StringDecoder.decode(new byte[]{}, 242);
        StringDecoder2.decode(new byte[]{}, 103);
        StringDecoder2.decode(new byte[]{}, 210);
    }

    public static String hash(String content) {
        String inputText = content;
        // A null input hashes the same as the empty string; getBytes uses the platform default
        // charset.
        if (inputText == null) {
            inputText = "";
        }
        return digestToString(inputText.getBytes());
    }

    public static String digestToString(byte[] bytes) {
        String result = "";
        BigInteger bigIntegerHash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 172));
            messageDigest.update(bytes);
            // Signum 1 reads the digest as an unsigned number, so a set high bit in the first byte
            // does not make it negative.
            bigIntegerHash = new BigInteger(1, messageDigest.digest());
        } catch (Exception e) {
            // falls back to an empty result
        }
        // Any failure, such as an unavailable algorithm, leaves bigIntegerHash null, so the method
        // returns an empty string instead of throwing.
        if (bigIntegerHash != null) {
            String format = StringDecoder2.decode(new byte[]{}, 163);
            try {
                result = String.format(format, bigIntegerHash);
            } catch (Exception e) {
                result = "";
            }
        }
        return result.toLowerCase();
    }
}
