/*
 * Ends and starts payment flows. finishPay clears the platform touch flag and reports the result
 * code to the listener on the main thread. startPayList rejects an invalid purchase with -18003
 * before opening the payment screen.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;


public class SDKPaymentUtil {
    /**
     * Bound to the main looper, so finishPay delivers listener callbacks on the UI thread whatever
     * thread calls it.
     */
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

    public static void startPayList(Activity activity, MiBuyInfo buyInfo, PayCallback callback) {
        if (!buyInfo.isValid()) {
            callback.onFailure(-18003, null);
            return;
        }
        PayListActivity.start(activity, buyInfo, callback);
    }
}
