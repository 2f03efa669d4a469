/*
 * Keeps process-wide static state, including a Handler on the main looper, the current Activity
 * held weakly, and an application Context that is read through a checked getter.
 */
package app.launch3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.strings.StringDecoder2;

/**
 * 全局应用上下文容器
 * <p>
 * 提供 ApplicationContext 访问
 */
public final class AppContextHolder {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WeakReference<Activity> currentActivity;
    public static String packageName;
    public static Handler handler;
    public static boolean initialized;

    public static Context appContext;

    /**
     * Throws IllegalStateException instead of returning null, so any read before appContext is
     * assigned fails at once.
     */
    public static Context getAppContext() {

        if (appContext == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 184));
        }

        return appContext;
    }

}
