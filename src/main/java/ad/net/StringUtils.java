/*
 * Null-tolerant string checks: null and "" both count as empty, and nullToEmpty turns null into ""
 * while returning any other string unchanged.
 */
package ad.net;

public final class StringUtils {
    public static boolean isEmpty(String value) {
        if (value != null && value.length() != 0) {
            return false;
        }
        return true;
    }

    public static boolean isNotEmpty(String value) {
        // XOR with true simply negates isEmpty.
        return StringUtils.isEmpty(value) ^ true;
    }

    public static String nullToEmpty(String value) {
        String result = value;
        if (value == null) {
            result = "";
        }
        return result;
    }
}
