/*
 * Real-name verification listener for PayListActivity. Success calls onRealNameVerified so the
 * payment can continue. Failure reports the payment as failed with code -1001 and a decoded
 * message.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.strings.decode.decode.StringDecoder;

public class PayListRealNameCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    /**
     * No progress indicator is handled here, so this callback does nothing.
     */
    @Override
    public void closeProgress() {
    }

    public PayListRealNameCallback(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            PayListActivity.onRealNameVerified(this.activity);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            // PayListRealNameExitCallback reports the same -1001 code on both of its paths, so the
            // code alone does not show which listener produced the failure.
            PayListActivity.onPayFailed(this.activity, -1001, StringDecoder.decode(new byte[]{}, 152));
        }
    }
}
