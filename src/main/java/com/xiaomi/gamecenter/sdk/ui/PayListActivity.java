/*
 * Payment screen that runs one purchase and routes its outcome. start keeps the buy info and
 * callback in a static map under a new call id. onCreate claims them and shows a spinner, and pay
 * calls the service's miUniPay on a background thread under the platform service lock, handing the
 * code to result callbacks on the UI thread. Success for an unverified user first opens real-name
 * verification. Codes 3104 and 3105 open verification or a pay-limit notice; any other failure
 * goes to the game callback and closes the screen. After verification or pay-limit confirmation,
 * pay runs again.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_ID = "call_id";
    public static final String TAG_PAY_LIMIT = "pay_limit";
    public static final int CODE_NEED_REAL_NAME = 3104;
    public static final int CODE_PAY_LIMIT = 3105;
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    /**
     * Holds the buy info and callback until onCreate removes them. Ids start at 1, so a missing
     * extra, read as 0, finds nothing.
     */
    private static final ConcurrentHashMap<Long, Object[]> CALLS = new ConcurrentHashMap<>();

    private long callId;
    private MiBuyInfo buyInfo;
    private PayCallback callback;
    private final PayListHolder holder = new PayListHolder();

    public static class PayListHolder {
        public PayListActivity activity;
    }

    public static void start(Activity activity, MiBuyInfo buyInfo, PayCallback callback) {
        long id = NEXT_ID.getAndIncrement();
        CALLS.put(id, new Object[]{buyInfo, callback});
        activity.startActivity(new Intent(activity, PayListActivity.class).putExtra(EXTRA_CALL_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getLongExtra(EXTRA_CALL_ID, 0);
        Object[] call = CALLS.remove(callId);
        if (call == null) {
            finish();
            return;
        }
        buyInfo = (MiBuyInfo) call[0];
        callback = (PayCallback) call[1];
        // Lets the pay-limit handler reach this activity through the holder.
        holder.activity = this;
        setContentView(new ProgressBar(this));
        pay();
    }

    private void pay() {
        new Thread(() -> {
            IGameCenterSDK service = SDKConnection.getService();
            // Without a bound service, the fallback callback reports -1 on the UI thread and no
            // pay call is made.
            if (service == null) {
                runOnUiThread(() -> new PayListFallbackResultCallback(this).onError(-1, "no service"));
                return;
            }
            int code;
            try {
                // Holding serviceLock keeps this call from overlapping with other code that holds
                // the same lock.
                synchronized (MiCommplatform.serviceLock) {
                    code = service.miUniPay(buyInfo, MiCommplatform.getInstance().getVersion(), null);
                }
            } catch (Exception e) {
                Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
                // Any exception becomes code -1 and follows the error path like any other failed
                // result.
                code = -1;
            }
            final int result = code;
            runOnUiThread(() -> {
                if (result == 0) {
                    new PayListResultCallback(this).onSuccess(String.valueOf(callId));
                } else {
                    new PayListResultCallback(this).onError(result, "pay failed: " + result);
                }
            });
        }).start();
    }

    public static long getCallId(PayListActivity activity) {
        return activity.callId;
    }

    public static void onPaySucceeded(PayListActivity activity, String result) {
        // Success for an unverified user is held back: verification opens first, and its callback
        // decides what the game hears. With no user info, success passes straight through.
        if (MiAntiSDK.getUserInfo() != null && !MiAntiSDK.getUserInfo().isVerified()) {
            MiVerifyActivity.start(activity, null, 0, null, 0,
                    new PayListRealNameFinishCallback(activity, activity.callback, 0));
            return;
        }
        CallModel.remove(activity.callId);
        activity.callback.onSuccess(result);
        activity.finish();
    }

    public static void onPayFailed(PayListActivity activity, int code, String message) {
        // Code 3104 requests real-name verification; whether user info already exists decides
        // which callback handles the outcome.
        if (code == CODE_NEED_REAL_NAME) {
            boolean askedBefore = MiAntiSDK.getUserInfo() != null;
            MiVerifyActivity.start(activity, null, 0, null, 0, askedBefore
                    ? new PayListRealNameExitCallback(activity) : new PayListRealNameCallback(activity));
            return;
        }
        // Code 3105 shows a pay-limit notice instead of failing the call.
        if (code == CODE_PAY_LIMIT) {
            PayLimitNoticeDialog.show(activity, message, new PayLimitNoticeHandler(activity.holder, TAG_PAY_LIMIT));
            return;
        }
        // Only the remaining codes end the call: the call model entry is removed, the game
        // receives the failure and the screen closes.
        CallModel.remove(activity.callId);
        activity.callback.onFailure(code, message);
        activity.finish();
    }

    public static void onRealNameVerified(PayListActivity activity) {
        // Runs the whole service call again with the same buy info and call id.
        activity.pay();
    }

    public static void onPayLimitConfirmed(PayListActivity activity) {
        activity.pay();
    }
}
