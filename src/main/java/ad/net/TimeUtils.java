/*
 * Millisecond constants are filled once by the static block, where a day is 86,400,000 and fits in
 * an int. isExpired checks whether a timestamp lies more than maxAge from now, in either
 * direction.
 */
package ad.net;

public final class TimeUtils {
    public static int DAY_MILLIS;
    public static int HOUR_MILLIS;
    public static int MINUTE_MILLIS;
    public static int SECOND_MILLIS;

    public static boolean isExpired(long timestamp, long maxAge) {
        long now = System.currentTimeMillis();
        // abs makes future timestamps count too: with now 10000, a timestamp of 13000 and maxAge
        // 2000, the gap of 3000 is larger, so the result is expired.
        if (Math.abs(now - timestamp) > maxAge) {
            return true;
        }
        return false;
    }

    static {
        SECOND_MILLIS = 1000;
        MINUTE_MILLIS = 60 * SECOND_MILLIS;
        HOUR_MILLIS = 60 * MINUTE_MILLIS;
        DAY_MILLIS = 24 * HOUR_MILLIS;
    }
}
