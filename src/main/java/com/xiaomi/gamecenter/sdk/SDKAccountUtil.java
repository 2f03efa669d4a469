package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.log.Logger;

public class SDKAccountUtil {
    public static final int CODE_USER_CHANGED = -18007;
    public static String osVersionName = Build.VERSION.RELEASE;
    public static volatile long lastLoginTime;

    public static void recordLogin() {
        lastLoginTime = System.currentTimeMillis();
    }

    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        SDKConnection connection = SDKConnection.getInstance();
        connection.disconnect();
        connection.connect(activity, MiCommplatform.appInfo, AntiDialogController.getInstance());
        connection.awaitConnected(SDKConnection.CONNECT_TIMEOUT_MS);
        new LoginTask(activity, listener, loginType, extra).run();
    }

    public static void syncAccount(Activity activity) {
        Logger.d(MiCommplatform.TAG, "account after pay: " + MiCommplatform.getInstance().getMiAccountInfo());
    }
}
