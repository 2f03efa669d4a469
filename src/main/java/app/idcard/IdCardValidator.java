/*
 * Checks a 15- or 18-character identity number and returns a decoded message string: one for the
 * first check that fails, or a final decoded string if every check passes. validateIdCard runs the
 * steps in this order: length, conversion of the input to a 17-character body, the
 * matchesIdPattern format test, the isDateFormat date test, a date range test, month and day
 * bounds, a region lookup in the table from provinceCodes, and a weighted mod-11 check character.
 * Every literal comes from StringDecoder or StringDecoder2 at call time, and no state is kept
 * between calls.
 */
package app.idcard;

import app.shield.strings.runtime.decoder.StringDecoder;
import app.shield.strings.runtime.decoder.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {

    /**
     * 以号码前两位为键的地区表
     */
    public static Hashtable provinceCodes() {
        // A new Hashtable is built on every call, so each validateIdCard call rebuilds the whole
        // table. Hashtable throws NullPointerException on a null key or value, and where two put
        // calls produce equal keys the later value replaces the earlier one.
        Hashtable provinceTable = new Hashtable();
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 84),
                StringDecoder.decode(new byte[]{}, 223));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 40),
                StringDecoder2.decode(new byte[]{}, 111));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 233),
                StringDecoder.decode(new byte[]{}, 168));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 230),
                StringDecoder.decode(new byte[]{}, 79));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 222),
                StringDecoder2.decode(new byte[]{}, 180));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 146),
                StringDecoder.decode(new byte[]{}, 205));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 251),
                StringDecoder2.decode(new byte[]{}, 126));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 77));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 52),
                StringDecoder.decode(new byte[]{}, 144));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 232),
                StringDecoder2.decode(new byte[]{}, 71));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 2),
                StringDecoder2.decode(new byte[]{}, 54));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 19),
                StringDecoder2.decode(new byte[]{}, 94));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 91),
                StringDecoder.decode(new byte[]{}, 246));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 2),
                StringDecoder.decode(new byte[]{}, 205));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 245),
                StringDecoder.decode(new byte[]{}, 32));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 168),
                StringDecoder.decode(new byte[]{}, 50));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 55),
                StringDecoder.decode(new byte[]{}, 251));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 8),
                StringDecoder.decode(new byte[]{}, 88));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 247),
                StringDecoder.decode(new byte[]{}, 161));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 114),
                StringDecoder2.decode(new byte[]{}, 192));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 116),
                StringDecoder.decode(new byte[]{}, 144));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 195),
                StringDecoder.decode(new byte[]{}, 46));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 73),
                StringDecoder2.decode(new byte[]{}, 75));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 160),
                StringDecoder.decode(new byte[]{}, 151));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 138),
                StringDecoder.decode(new byte[]{}, 6));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 21),
                StringDecoder2.decode(new byte[]{}, 180));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 81),
                StringDecoder2.decode(new byte[]{}, 58));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 129),
                StringDecoder2.decode(new byte[]{}, 32));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 35),
                StringDecoder2.decode(new byte[]{}, 107));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 174),
                StringDecoder.decode(new byte[]{}, 147));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 84),
                StringDecoder2.decode(new byte[]{}, 226));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 135),
                StringDecoder.decode(new byte[]{}, 9));
        provinceTable.put(StringDecoder2.decode(new byte[]{}, 230),
                StringDecoder.decode(new byte[]{}, 100));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 222),
                StringDecoder2.decode(new byte[]{}, 179));
        provinceTable.put(StringDecoder.decode(new byte[]{}, 255),
                StringDecoder2.decode(new byte[]{}, 117));
        return provinceTable;
    }

    /**
     * 身份证号码校验
     *
     * @param idNo 传入待校验身份证号码
     * @return 返回验证信息
     */
    public static String validateIdCard(String idNo) {
        //传入的身份证号码
        String ai = idNo;
        //校验码
        String[] verifyCode = {StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 135),
                StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 5),
                StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 239),
                StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 225)};
        // Holds seventeen weight strings, one per position of the 17-character body. Each is
        // parsed with Integer.parseInt inside the checksum loop.
        String[] Wi = {StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 240),
                StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 253),
                StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 79),
                StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 56)};
        // Any exception in these steps is caught and turned into a decoded return. This includes a
        // NullPointerException from a null idNo, a ParseException from the date parse, or a
        // NumberFormatException from a non-digit.
        try {
            //长度验证
            if (ai.length() != 15 && ai.length() != 18) {
                // Any other length returns at once, before a substring call could go out of range.
                return StringDecoder2.decode(new byte[]{}, 138);
            }
            //15位身份证转18位
            if (ai.length() == 18) {
                // For 18 characters the last character is dropped, so ai holds only the body the
                // checksum is computed over. idNo keeps the full value for the comparison at the
                // end.
                ai = idNo.substring(0, 17);
            } else if (ai.length() == 15) {
                // A 15-character number gets a decoded string inserted after its first six
                // characters, ahead of its remaining nine.
                ai = idNo.substring(0, 6) + StringDecoder2.decode(new byte[]{}, 141) + idNo.substring(6, 15);
            }
            //格式验证
            if (!matchesIdPattern(ai)) {
                // The pattern is matched against ai after conversion, so a 15-character input is
                // tested in its converted form.
                return StringDecoder2.decode(new byte[]{}, 18);
            }
            //验证是否日期格式
            String year = ai.substring(6, 10);
            // Year is characters 6 to 9 of ai, month 10 to 11 and day 12 to 13. For example, if
            // characters 6 to 13 are 19900315, these give 1990, 03 and 15.
            String month = ai.substring(10, 12);
            String day = ai.substring(12, 14);
            // The three parts are rejoined with decoded separators and tested against the date
            // pattern before any numeric parsing.
            if (!isDateFormat(year + StringDecoder2.decode(new byte[]{}, 218) + month + StringDecoder2.decode(new byte[]{}, 7) + day)) {
                return StringDecoder2.decode(new byte[]{}, 184);
            }
            //分析出年月日
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 134));
            // Rejects a year more than 150 below the current calendar year, or a parsed date later
            // than now (a negative millisecond difference). If the current year is Y, then Y-151
            // is rejected and Y-150 passes. A parse failure throws into the catch block.
            if ((gc.get(Calendar.YEAR) - Integer.parseInt(year)) > 150 || (gc.getTime().getTime() - s.parse(year + StringDecoder.decode(new byte[]{}, 183) + month + StringDecoder.decode(new byte[]{}, 212) + day).getTime()) < 0) {
                return StringDecoder.decode(new byte[]{}, 107);
            }

            // Month must be 1 to 12 and day 1 to 31. The day bound is the same for every month.
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringDecoder2.decode(new byte[]{}, 179);
            }
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return StringDecoder2.decode(new byte[]{}, 106);
            }
            //验证地区
            if (provinceCodes().get(ai.substring(0, 2)) == null) {
                // The first two characters must be a key of the region table, because get returns
                // null for a missing key.
                return StringDecoder2.decode(new byte[]{}, 83);
            }
            //验证最后一位
            int TotalmulAiWi = 0;
            // Sums digit times weight over the 17 body positions. Integer.parseInt on a single
            // character throws for a non-digit, which ends in the catch block.
            for (int i = 0; i < 17; i++) {
                TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(ai.charAt(i))) * Integer.parseInt(Wi[i]);
            }
            // The remainder, 0 to 10, indexes the 11 entries of verifyCode. For example, a sum of
            // 100 gives 100 % 11 = 1 and selects verifyCode[1], which is appended to ai to form
            // the expected full number.
            int modValue = TotalmulAiWi % 11;
            String strVerifyCode = verifyCode[modValue];
            ai = ai + strVerifyCode;

            // Only 18-character input is compared with the rebuilt number, and equals is
            // case-sensitive. A 15-character input that reaches this point goes on to the final
            // return without a comparison.
            if (idNo.length() == 18) {
                if (!ai.equals(idNo)) {
                    return StringDecoder2.decode(new byte[]{}, 64);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the same decoder call and argument as the format-failure return above.
            return StringDecoder2.decode(new byte[]{}, 18);
        }
        return StringDecoder2.decode(new byte[]{}, 204);
    }

    /**
     * 验证号码格式
     *
     * @param str 待验证字符串
     * @return true 验证成功  false 验证失败
     */
    public static boolean matchesIdPattern(String str) {
        // The pattern is compiled on every call. matches() requires the whole string to fit, and
        // the ternary returns that result unchanged.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 199));
        return pattern.matcher(str).matches() ? true : false;
    }

    /**
     * 验证是否是日期
     *
     * @param str 年、月、日拼接成的字符串
     * @return true 是   false 不是
     */
    public static boolean isDateFormat(String str) {
        // Works the same way as matchesIdPattern, applied to the year, separator, month,
        // separator, day string built in validateIdCard.
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 174));
        return pattern.matcher(str).matches() ? true : false;
    }
}
