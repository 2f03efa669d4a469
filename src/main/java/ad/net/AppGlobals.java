/*
 * Holds process-wide static state: the application context, a random per-process instance id,
 * debug, tracking and enabled flags, and two handlers. One handler runs on the main looper; the
 * other runs on a background thread that is started on first use. init must run before
 * getApplication, getAppContext and getWorkHandler, because checkInitialized throws
 * IllegalStateException while the context is unset. setDebug passes the new flag to the logger,
 * the broadcast sender and the landing page SDK, while setTrackingEnabled only broadcasts it.
 */
package ad.net;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import ad.reflect.DeviceInfo;
import app.analytics2.BroadcastSender;
import app.startup.modules.ModuleLoader;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import java.util.UUID;

public final class AppGlobals {
    public static Context appContext;
    public static String instanceId;
    public static boolean trackingEnabled;
    public static boolean debugOn = false;
    /**
     * Built when the class loads, so posting to the main thread works even before init.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workHandler;
    public static boolean enabled = true;

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 119));
        }
    }

    public static Application getApplication() {
        AppGlobals.checkInitialized();
        Context context = appContext;
        // When init stored a context that is not an Application, its application context is
        // returned instead.
        return (Application) (!(context instanceof Application) ? context.getApplicationContext() : context);
    }

    public static Context getAppContext() {
        AppGlobals.checkInitialized();
        return appContext;
    }

    public static String getInstanceId() {
        return instanceId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getWorkHandler() {
        AppGlobals.checkInitialized();
        // The outer check skips the lock once the handler exists, and the inner check stops two
        // racing threads from each starting a thread.
        if (workHandler == null) {
            synchronized (AppGlobals.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 181) + appContext.getPackageName());
                    // A newly constructed HandlerThread is never alive, so start always runs here,
                    // and getLooper then waits until the thread has prepared its looper.
                    boolean alive = handlerThread.isAlive();
                    if (!alive) {
                        handlerThread.start();
                    }
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static void init(Context context) {
        // Only the first context is kept, so repeated calls leave it unchanged.
        if (appContext == null) {
            boolean isApplication = context instanceof Application;
            appContext = isApplication ? context : DeviceInfo.getAppContext(context);
        }
        // The id is only generated while empty, so it stays the same for the life of the process.
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = UUID.randomUUID().toString();
        }
        // Module setup repeats on every init call, not just the first, whenever the stored context
        // is an Application.
        if (appContext instanceof Application) {
            ModuleLoader.initAll((Application)appContext);
        }
    }

    public static boolean isDebug() {
        return debugOn;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static void setDebug(boolean debug) {
        debugOn = debug;
        AdLogger2.setDebugEnabled(debug);
        BroadcastSender.sendStateBroadcast(debug);
        LandingPageSDK.setDebugOn(debug);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setTrackingEnabled(boolean value) {
        trackingEnabled = value;
        BroadcastSender.sendStatusBroadcast(value);
    }
}
