/*
 * Callback for a pay-limit notice dialog raised from a PayListActivity, which is reached through
 * the holder's activity field. Cancelling reports a payment failure with code 3106. Confirming
 * continues the payment only when the tag given at construction equals a fixed decoded tag.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import protect.strings.strings.decode.decode.StringDecoder;
import protect.strings.strings.decode.decode.StringDecoder2;

public class PayLimitNoticeHandler implements PayLimitNoticeDialog.PayLimitNoticeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String dialogTag;
    public final PayListActivity.PayListHolder holder;

    public PayLimitNoticeHandler(PayListActivity.PayListHolder payListHolder, String tag) {
        this.holder = payListHolder;
        this.dialogTag = tag;
    }

    @Override
    public void onCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            PayListActivity.onPayFailed(this.holder.activity, 3106, StringDecoder2.decode(new byte[]{}, 0));
        }
    }

    @Override
    public void onConfirm() {
        // With any other tag, confirm does nothing, so the dialog's tag decides whether confirming
        // moves the payment forward.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported && StringDecoder.decode(new byte[]{}, 234).equals(this.dialogTag)) {
            PayListActivity.onPayLimitConfirmed(this.holder.activity);
        }
    }
}
