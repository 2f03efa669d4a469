/*
 * Payment result callback that records a OneTrack counter event and then forwards the outcome to
 * PayListActivity's static handlers. Success tracks counter 3080 and passes the result string to
 * onPaySucceeded. An error tracks 3082 for code 185 or 3081 for any other code, then passes the
 * code and message unchanged to onPayFailed. PayListResultCallback takes the same steps with
 * counters 3083 to 3085, which keeps the two result paths separate in the statistics.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import protect.strings.strings.decode.decode.StringDecoder;
import protect.strings.strings.decode.decode.StringDecoder2;

public class PayListFallbackResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListFallbackResultCallback(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override
    public void onSuccess(String result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder.decode(new byte[]{}, 125)).build());
            PayListActivity.onPaySucceeded(this.activity, result);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // Code 185 gets its own counter and event type. The failure is forwarded the same way
            // in both branches.
            if (code == 185) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder2.decode(new byte[]{}, 166)).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder2.decode(new byte[]{}, 67)).build());
            }
            PayListActivity.onPayFailed(this.activity, code, message);
        }
    }
}
