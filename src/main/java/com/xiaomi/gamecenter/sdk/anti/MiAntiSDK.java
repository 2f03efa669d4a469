/*
 * Static holder for anti-addiction state: the application context, a weakly held current activity,
 * the user info and a verification listener. init or setActivity supplies the context. start
 * refreshes the user's verified flag from the listener and starts the heartbeat reporter, unless
 * the global switch is off.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.lang.ref.WeakReference;

public class MiAntiSDK {
    private static final String TAG = "MiAntiSDK";
    private static Context context;
    /**
     * Held weakly so that keeping the current activity here does not hold a finished activity in
     * memory.
     */
    private static WeakReference<Activity> activity;
    private static UserInfo userInfo;
    private static AppAntiStateChangeListener.VerificationStateListener verificationListener;

    public static void init(Context ctx, AppAntiStateChangeListener.VerificationStateListener listener) {
        // Stores the application context rather than ctx, so an activity passed in is not kept by
        // this field.
        context = ctx.getApplicationContext();
        verificationListener = listener;
    }

    public static void setActivity(Activity act) {
        activity = act == null ? null : new WeakReference<>(act);
        // Fills the context only when init has not run; a context set by init is not overwritten
        // here.
        if (act != null && context == null) {
            context = act.getApplicationContext();
        }
    }

    public static Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    public static Context getContext() {
        return context;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void start(String packageName) {
        if (!MiAntiConstants.antiEnabled) {
            Logger.d(TAG, "anti disabled");
            return;
        }
        // Asks the listener only for a known, not yet verified user, so a verified flag is never
        // reset to false here.
        if (userInfo != null && !userInfo.isVerified() && verificationListener != null) {
            userInfo.setVerified(verificationListener.isIdVerified());
        }
        HeartBeatTimeReporter.start(packageName);
    }
}
