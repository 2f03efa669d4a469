/*
 * Builds string constants when the class loads by passing byte arrays and key values through
 * decodeBytes and wrapping the resulting bytes in Strings. The static blocks call the same routine
 * and discard the result.
 */
package app.cache.util;

public class StringConstants {

    public static final String DECODED_0 = new String(decodeBytes(new byte[]{},0));

    public static final String DECODED_38 = new String(decodeBytes(new byte[]{},38));

    public static final String DECODED_159 = new String(decodeBytes(new byte[]{},159));

    static {
        new String(decodeBytes(new byte[]{},132));
    }

    public static final String DECODED_112 = new String(decodeBytes(new byte[]{},112));

    static {
        new String(decodeBytes(new byte[]{},112));
    }

    public static final String DECODED_46 = new String(decodeBytes(new byte[]{},46));

    public static final String DECODED_143 = new String(decodeBytes(new byte[]{},143));

    public static final String DECODED_84 = new String(decodeBytes(new byte[]{},84));

    static {
        new String(decodeBytes(new byte[]{},90));
    }

    // Undoes the chained XOR in place; the first byte is XORed with the key.
    public static byte[] decodeBytes(byte[] stringArray, Integer keyIndex) {
        // Walking from the end lets each byte be XORed with its predecessor while that predecessor
        // is still encoded. For example, {5,6,3} gives 3^6=5 at index 2, then 6^5=3 at index 1,
        // producing {5,3,5} before the key step.
        for (int i = stringArray.length - 1; i > 0; i--) {
            stringArray[i] = (byte) (stringArray[i] ^ stringArray[i - 1]);
        }
        stringArray[0] = (byte) (stringArray[0] ^ ((int) keyIndex));
        return stringArray;
    }
}
