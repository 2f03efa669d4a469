/*
 * Writes Android log messages under a composite tag, filtered by one shared static threshold. Each
 * public level method checks logLevel first and then builds the tag with buildTag. Plain messages
 * go to printChunked, which splits long text across several Log calls. The Throwable variants
 * instead append a stack trace with IP addresses masked and log it in one call. The static fields
 * baseTag, tagPrefix and subTag are shared by every caller and read on each log call, so changing
 * them affects all later tags.
 */
package ad.net;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import ad.strings.StringDecoder;
import ad.strings.StringDecoder2;

public class AdLogger2 {
    /**
     * Threshold checked by each method against its own level: error needs 0, warn 1, info 2, debug
     * 3. The default of 1 lets only errors and warnings through.
     */
    public static int logLevel = 1;
    public static String baseTag = StringDecoder2.decode(new byte[]{}, 1);

    public static String tagPrefix;
    /**
     * Captured at class load so buildTag can pick out main-thread calls by comparing thread ids.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    /**
     * Volatile so a value set on one thread is seen by loggers running on other threads.
     */
    public static volatile String subTag;

    public static void error(String tag, String msg) {
        if (logLevel >= 0) {
            printChunked(buildTag(tag), msg, 0);
        }

    }

    public static void errorWithThrowable(String tag, String msg, Throwable paramThrowable) {
        if (logLevel >= 0) {
            Log.e(buildTag(tag), appendStackTrace(msg, paramThrowable));
        }

    }

    // Masks IP addresses in the stack trace before appending it.
    public static String appendStackTrace(String paramString, Throwable paramThrowable) {
        // Log.getStackTraceString renders the whole trace, causes included. Every match of the IP
        // pattern in that text is replaced before the trace is joined to the message with a
        // separator.
        String replaceStr = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(paramThrowable))
                .replaceAll(StringDecoder.decode(new byte[]{}, 70));

        return paramString + StringDecoder.decode(new byte[]{}, 15) + replaceStr;
    }

    public static String buildTag(String paramString) {
        String threadName;
        // Thread label: the main thread gets one fixed label, and other threads get their name, or
        // their numeric id when the name is empty.
        if (AdLogger2.mainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder.decode(new byte[]{}, 67);
        } else if (TextUtils.isEmpty(Thread.currentThread().getName())) {
            threadName = String.valueOf(Thread.currentThread().getId());
        } else {
            threadName = Thread.currentThread().getName();
        }
        // The tag is baseTag, then the caller's tag, an optional tagPrefix, an optional subTag
        // block and the thread label, joined by fixed decoded pieces. An empty or null tagPrefix
        // or subTag is left out together with its separators.
        StringBuilder paramStringBuilder = new StringBuilder();
        paramStringBuilder.append(baseTag);
        paramStringBuilder.append(StringDecoder2.decode(new byte[]{}, 255));
        paramStringBuilder.append(paramString);
        paramStringBuilder.append(StringDecoder2.decode(new byte[]{}, 140));
        if (!TextUtils.isEmpty(tagPrefix)) {
            paramStringBuilder.append(tagPrefix);
            paramStringBuilder.append(StringDecoder2.decode(new byte[]{}, 112));
        }

        if (!TextUtils.isEmpty(subTag)) {
            paramStringBuilder.append(StringDecoder2.decode(new byte[]{}, 29));
            paramStringBuilder.append(subTag);
            paramStringBuilder.append(StringDecoder2.decode(new byte[]{}, 104));
            paramStringBuilder.append(StringDecoder2.decode(new byte[]{}, 231));
        }

        paramStringBuilder.append(StringDecoder2.decode(new byte[]{}, 189));
        paramStringBuilder.append(threadName);
        paramStringBuilder.append(StringDecoder.decode(new byte[]{}, 231));
        return paramStringBuilder.toString();
    }

    public static void debug(String tag, String msg) {
        if (logLevel >= 3) {
            printChunked(buildTag(tag), msg, 3);
        }

    }

    public static void debugObjects(String tag, Object... args) {
        // The level is checked before any concatenation, so disabled debug logging makes no
        // toString calls. Arguments are joined with no separator and nulls are skipped, so ("a",
        // null, 5) logs "a5".
        if (logLevel >= 3 && args != null) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : args) {
                if (obj != null) {
                    sb.append(obj.toString());
                }
            }
            debug(tag, sb.toString());
        }

    }

    /**
     * Unlike debug, the message and its trace go out in a single Log.d call without splitting.
     */
    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 3) {
            Log.d(buildTag(tag), appendStackTrace(msg, throwable));
        }

    }

    public static void info(String tag, String msg) {
        if (logLevel >= 2) {
            printChunked(buildTag(tag), msg, 2);
        }

    }

    public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 2) {
            Log.i(buildTag(tag), appendStackTrace(msg, throwable));
        }

    }

    // Logs the message in pieces of 3000 characters at the given level (0 error .. 4 verbose).
    public static void printChunked(String tag, String msg, int level) {
        // Null or empty messages log nothing.
        if (!TextUtils.isEmpty(msg)) {
            // Number of full 3000-character pieces; the loop runs once more for the remainder. For
            // 6500 characters it logs [0,3000), [3000,6000) and [6000,6500). For exactly 6000
            // characters the last pass has start equal to end, and the check below skips it.
            int chunkEnd = msg.length() / 3000;
            for (int i = 0; i <= chunkEnd; ++i) {
                int startIndex = i * 3000;
                int endIndex = Math.min(msg.length(), (i + 1) * 3000);
                if (startIndex < endIndex) {
                    String chunk = msg.substring(startIndex, endIndex);
                    switch (level) {
                        case 0:
                            Log.e(tag, chunk);
                            break;
                        case 1:
                            Log.w(tag, chunk);
                            break;
                        case 2:
                            Log.i(tag, chunk);
                            break;
                        case 3:
                            Log.d(tag, chunk);
                            break;
                        case 4:
                            Log.v(tag, chunk);
                            break;
                        // An unknown level drops the piece without logging.
                        default:
                            break;
                    }
                }
            }
        }
    }

    public static void setDebugEnabled(boolean paramBoolean) {
        int level;
        // True raises the threshold above every level. False returns to the default of 1, not to
        // any value set directly before.
        if (paramBoolean) {
            level = 1000;
        } else {
            level = 1;
        }

        logLevel = level;
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= 1) {
            printChunked(buildTag(tag), msg, 1);
        }

    }

    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 1) {
            Log.w(buildTag(tag), appendStackTrace(msg, throwable));
        }

    }
}
