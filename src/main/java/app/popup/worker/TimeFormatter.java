/*
 * Splits a count of seconds into hours, minutes and seconds. It then joins them, in that order,
 * each followed by decoded unit text.
 */
package app.popup.worker;

public class TimeFormatter {
    public static String format(int seconds) {
        int hour = 0, minute = 0, second = 0;

        // From one hour up, hours are taken first and the rest is split again. For example, 3725
        // gives 1 hour and a remainder of 125, which is 2 minutes and 5 seconds.
        if (seconds >= 3600) { // 1小时=3600秒
            hour = seconds / 3600;
            int remainder = seconds % 3600; // 剩余秒数

            // A remainder of 0 leaves minute and second at 0, so 7200 gives 2, 0, 0.
            if (remainder != 0) {
                if (remainder >= 60) { // 剩余至少1分钟
                    minute = remainder / 60;
                    second = remainder % 60;
                    if (second == 0) second = 0;
                } else {
                    minute = 0;
                    second = remainder;
                    if (second == 0) second = 0;
                }
            }
        } else {
            // Below one hour the hour stays 0, so 125 gives 0, 2, 5. Negative input also lands
            // here and gives negative parts, for example -125 gives -2 and -5.
            minute = seconds / 60;
            second = seconds % 60;
            if (second == 0) second = 0;
        }

        // 自定义格式拼接
        StringBuilder sb = new StringBuilder();
        // All three parts are appended, zeros included.
        sb.append(hour).append(app.strings.crypt.impl.decode.StringDecoder.decode(new byte[] {}, 202))
                .append(minute).append(app.strings.crypt.impl.decode.StringCipher.decode(new byte[] {}, 19))
                .append(second).append(app.strings.crypt.impl.decode.StringCipher.decode(new byte[] {}, 222));
        return sb.toString();
    }
}
