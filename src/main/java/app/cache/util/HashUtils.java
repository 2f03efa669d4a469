/*
 * Turns strings into message digests rendered as text. digestToString hashes the string's
 * default-charset bytes with an algorithm named by decode2 and maps each byte through encodeByte,
 * two nibbleTable entries per byte. hashHex uses a second decoded algorithm name and writes each
 * byte as two lower-case hex digits. On failure digestToString returns a copy of its input, or
 * null for null input, while hashHex returns an empty string.
 */
package app.cache.util;

import java.security.MessageDigest;

import static app.text.codec.common.impl.StringDecoder.decode;
import static app.text.codec.common.impl.StringDecoder2.decode2;

public final class HashUtils {

    /**
     * Sixteen entries indexed by nibble value 0 to 15, which is the range encodeByte produces.
     */
    public static final String nibbleTable[] = {decode2(new byte[]{}, 72), decode2(new byte[]{}, 227), decode(new byte[]{}, 152), decode(new byte[]{}, 53), decode(new byte[]{}, 107),
            decode2(new byte[]{}, 176), decode(new byte[]{}, 81), decode(new byte[]{}, 46), decode(new byte[]{}, 122), decode(new byte[]{}, 158), decode(new byte[]{}, 189),
            decode2(new byte[]{}, 182), decode(new byte[]{}, 56), decode(new byte[]{}, 135), decode2(new byte[]{}, 50), decode(new byte[]{}, 224)};


    public static String digestToString(String origin) {
        // If the digest step throws, writeBack still holds the copy of the input and that copy is
        // returned.
        String writeBack = null;
        try {
            writeBack = new String(origin);
            MessageDigest messageDigest = MessageDigest.getInstance(decode2(new byte[]{}, 223));
            byte[] encoder = messageDigest.digest(writeBack.getBytes());
            writeBack = encodeBytes(encoder);
        } catch (Exception e) {
        }
        return writeBack;
    }

    public static String encodeBytes(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(encodeByte(b[i]));
        }
        return resultSb.toString();
    }

    public static String hashHex(String origin) {
        try {
            MessageDigest md = MessageDigest.getInstance(decode2(new byte[]{-84, -24, -35}, 225));
            byte[] bytes = md.digest(origin.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0xFFFFFF00 forces eight hex digits so substring(6) always keeps two:
                // byte 0x0A gives "ffffff0a", so "0a"; byte -1 gives "ffffffff", so "ff".
                String hexString = Integer.toHexString(0x000000FF & b | 0xFFFFFF00);
                result.append(hexString.substring(6));
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Maps the high and low nibble of the byte to entries of nibbleTable
    public static String encodeByte(byte b) {
        // Example: byte -1 becomes 255, giving d1 = 15 and d2 = 15; byte 0x1F gives 1 and 15.
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return nibbleTable[d1] + nibbleTable[d2];
    }
}
