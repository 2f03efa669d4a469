package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;


public class SDKPaymentUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void clearPayState() {
        MiCommplatform.getInstance().setTouch(false);
    }

    public static void finishPay(int code, OnPayProcessListener listener) {
        clearPayState();
        if (listener != null) {
            MAIN.post(() -> listener.finishPayProcess(code));
        }
    }
}
