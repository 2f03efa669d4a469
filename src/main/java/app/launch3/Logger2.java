/*
 * Wraps android.util.Log with a level gate and a composed tag. Each logging method first compares
 * logLevel with its own threshold. It then builds a tag from logTag, the caller's tag and the
 * current thread. Most methods write the text through printChunked in pieces of at most 3000
 * characters. logException instead writes one Log.e entry holding the stack trace, with IP
 * addresses masked.
 */
package app.launch3;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Matcher;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 调试日志工具类
 */

public class Logger2 {

    /**
     * The default of 1 lets logError and logException through but blocks debugArgs and logDebug,
     * which need 3 or more.
     */
    public static int logLevel = 1;


    /**
     * The id is captured once at class load, so buildTag can recognise the main thread by
     * comparing ids.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    /**
     * 日志 tag 前缀
     */
    public static String logTag = StringDecoder2.decode(new byte[]{}, 46);

    //logLevel 级别 0：E 1：W 2：I 3：D 4：V

    public static void debugArgs(String tag, Object... args) {
        // The level is checked before concatenating, so disabled debug output builds no string.
        // Null arguments are skipped rather than printed.
        if (logLevel >= 3) {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                if (arg != null) {
                    sb.append(arg.toString());
                }
            }
            logDebug(tag, sb.toString());

        }
    }


    /**
     * 给tag添加日志特定标示及线程名
     *
     * @param tag 原始的tag内容
     * @return 拼接后的tag
     */
    public static String buildTag(String tag) {
        String shortTag;
        String title = null;
        String extra = null;

        String threadName;
        // The main thread gets a fixed label. Other threads use their name, or their numeric id
        // when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder.decode(new byte[]{}, 110);
        } else if (TextUtils.isEmpty(Thread.currentThread().getName())) {
            threadName = String.valueOf(Thread.currentThread().getId());
        } else {
            threadName = Thread.currentThread().getName();
        }

        StringBuilder s = new StringBuilder();
        s.append(logTag)
                .append(StringDecoder2.decode(new byte[]{}, 138)).append(tag).append(StringDecoder.decode(new byte[]{}, 227));
        if (!TextUtils.isEmpty(title)) {
            s.append(title).append(StringDecoder2.decode(new byte[]{}, 188));
        }

        if (!TextUtils.isEmpty(extra)) {
            s.append(StringDecoder.decode(new byte[]{}, 234))
                    .append(extra).append(StringDecoder.decode(new byte[]{}, 207))
                    .append(StringDecoder.decode(new byte[]{}, 228));
        }

        s.append(StringDecoder.decode(new byte[]{}, 21)).append(threadName).append(StringDecoder2.decode(new byte[]{}, 141));
        shortTag = s.toString();

        return shortTag;
    }

    public static void logError(String tag, String data) {
        if (logLevel >= 0) {
            printChunked(buildTag(tag), data, 0);

        }
    }

    public static void logDebug(String tag, String data) {
        if (logLevel >= 3) {
            printChunked(buildTag(tag), data, 3);
        }
    }


    public static void logException(String tag, String msg, Throwable throwable) {
        if (logLevel >= 0) {
            tag = buildTag(tag);
            String stackInfo = Log.getStackTraceString(throwable);
            //隐藏IP地址
            Matcher matcher = Patterns.IP_ADDRESS.matcher(stackInfo);
            stackInfo = matcher.replaceAll(StringDecoder2.decode(new byte[]{}, 235));
            // This output is not passed through printChunked, so the whole message and trace go
            // out in a single Log.e call.
            Log.e(tag, msg + StringDecoder.decode(new byte[]{}, 49) + stackInfo);
        }
    }



    /**
     * 分段打印较大的String，每段最多3000个字符
     */
    public static void printChunked(String tag, String data, int level) {

        // Null or empty data logs nothing.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        int max = 3000;

        // The loop runs length/3000 + 1 times. For 6000 characters, i runs from 0 to 2, and the
        // third slice has start 6000 equal to end, so it is skipped. For 6500 characters, the
        // slices are 0–3000, 3000–6000 and 6000–6500.
        for (int i = 0; i <= data.length() / max; i++) {
            int start = i * max;
            int end = (i + 1) * max > data.length() ? data.length() : (i + 1) * max;
            java.lang.String substring;
            if (start < end) {
                substring = data.substring(start, end);
            } else {
                continue;
            }
            // A level outside 0 to 4 matches no case, so that slice is silently not printed.
            switch (level) {
                case 0:
                    Log.e(tag, substring);
                    break;
                case 1:
                    Log.w(tag, substring);
                    break;
                case 2:
                    Log.i(tag, substring);
                    break;
                case 3:
                    Log.d(tag, substring);
                    break;
                case 4:
                    Log.v(tag, substring);
                    break;
            }
        }

    }

}
