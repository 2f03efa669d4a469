/*
 * Main payment result callback that records a OneTrack counter event and forwards the outcome to
 * PayListActivity. Success tracks 3083 and passes the result to onPaySucceeded. An error tracks
 * 3085 when the code is 185 and 3084 otherwise, then hands the code and message unchanged to
 * onPayFailed. PayListFallbackResultCallback follows the same steps with counters 3080 to 3082.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import protect.strings.strings.decode.decode.StringDecoder;
import protect.strings.strings.decode.decode.StringDecoder2;

public class PayListResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity whose static handlers receive the outcome.
     */
    public final PayListActivity activity;

    public PayListResultCallback(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override
    public void onSuccess(String result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder.decode(new byte[]{}, 40)).build());
            PayListActivity.onPaySucceeded(this.activity, result);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // Only the tracked counter depends on the code; every error reaches onPayFailed with
            // its original code and message.
            if (code == 185) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(StringDecoder.decode(new byte[]{}, 59)).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(StringDecoder2.decode(new byte[]{}, 196)).build());
            }
            PayListActivity.onPayFailed(this.activity, code, message);
        }
    }
}
