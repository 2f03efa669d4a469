package app.log.logger;

import android.util.Log;

import app.shared.util.text.codec.StringDecoder;
import app.shared.util.text.codec.StringDecoder2;

/**
 * Logcat console config class
 */
public class LogcatPrinter implements LogPrinter {

    /**
     * Enable config
     */
    public boolean enabled=true;

    public String  tag;

    public LogcatPrinter() {
        this.tag = StringDecoder2.decode(new byte[] {}, 65);
    }

    @Override
    public void print(int priority, String tag, String message, Throwable throwable) {
        boolean loggable = Log.isLoggable(this.tag, priority);
        // Can't print if User disable the config at the same time
        // non-developer mode
        if (!(enabled || loggable)) {
            return;
        }
        // developer mode
        if (loggable) {
            // Discover what class and what method invoke Logger
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // stackTrace[5] it's the caller method
            StackTraceElement callerMethod = stackTrace[5];
            String callerMethodName = callerMethod.getMethodName();
            String callerClazzName = callerMethod.getClassName();
            int lineNumber = callerMethod.getLineNumber();
            callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(StringDecoder2.decode(new byte[] {}, 6)) + 1);
            message = callerClazzName + StringDecoder2.decode(new byte[] {}, 41) + callerMethodName + StringDecoder.decode(new byte[] {}, 73) + lineNumber
                      + StringDecoder2.decode(new byte[] {}, 53) + message;
        }
        tag = this.tag + tag;
        switch (priority) {
            case Log.VERBOSE:
                android.util.Log.v(tag, message, throwable);
                break;
            case Log.DEBUG:
                Log.d(tag, message, throwable);
                break;
            case Log.INFO:
                Log.i(tag, message, throwable);
                break;
            case Log.WARN:
                Log.w(tag, message, throwable);
                break;
            case Log.ERROR:
                android.util.Log.e(tag, message, throwable);
                break;
            default:
                android.util.Log.i(tag, message);
                break;
        }
    }

    /**
     * Turns output on or off when the tag is not loggable.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
