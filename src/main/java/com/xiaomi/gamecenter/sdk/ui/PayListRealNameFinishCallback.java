/*
 * Real-name verification listener that closes out a pending payment call. On success or failure it
 * removes the call's CallModel entry using the activity's call id, delivers the stored result code
 * with a decoded message to the caller's PayCallback, and then finishes the activity without
 * animation. The result code is fixed at construction, so the verification outcome changes only
 * the message, not the code.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.strings.decode.decode.StringDecoder;
import protect.strings.strings.decode.decode.StringDecoder2;

public class PayListRealNameFinishCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    /**
     * May be null. Both paths then skip the callback but still remove the call entry and finish
     * the activity.
     */
    public final PayCallback payCallback;
    public final int resultCode;

    @Override
    public void closeProgress() {
    }

    public PayListRealNameFinishCallback(PayListActivity payListActivity, PayCallback payCallback, int i) {
        this.activity = payListActivity;
        this.payCallback = payCallback;
        this.resultCode = i;
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            // The entry is removed before the caller receives the result, so the call is already
            // cleared when onResult runs.
            CallModel.remove(PayListActivity.getCallId(this.activity));
            PayCallback payCallback = this.payCallback;
            if (payCallback != null) {
                payCallback.onResult(this.resultCode, StringDecoder.decode(new byte[]{}, 123));
            }
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            CallModel.remove(PayListActivity.getCallId(this.activity));
            PayCallback payCallback = this.payCallback;
            if (payCallback != null) {
                payCallback.onResult(this.resultCode, StringDecoder2.decode(new byte[]{}, 223));
            }
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }
}
