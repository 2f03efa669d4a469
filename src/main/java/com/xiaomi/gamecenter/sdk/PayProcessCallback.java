/*
 * Receives the result of a payment flow and ends it through SDKPaymentUtil.finishPay with the
 * stored listener. Both outcomes first mark a VerifyStatusCache entry unverified and write a debug
 * log. On failure the message is toasted, the pay state is cleared and the code is mapped to an
 * SDK code. On success, statistics are sent, the account is synced, and 0 is passed on.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusCache;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

public class PayProcessCallback implements PayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String packageName;
    public final Activity activity;
    public final OnPayProcessListener listener;

    public PayProcessCallback(String packageName, Activity activity, OnPayProcessListener listener) {
        this.packageName = packageName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String titleMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), titleMsg}, this, changeQuickRedirect, false, 315,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        VerifyStatusCache.markUnverified(StringDecoder2.decode(new byte[]{}, 191));
        Logger.d(Logger.DEF_TAG,
                StringDecoder2.decode(new byte[]{}, 189)
                        + code + StringDecoder.decode(new byte[]{}, 179) + titleMsg);
        // The title message is shown to the user as received from the payment flow.
        Toast.makeText(activity, titleMsg, Toast.LENGTH_SHORT).show();
        // The pay state is cleared before finishPay, so the listener sees no pay in progress.
        SDKPaymentUtil.clearPayState();
        // Codes 713 and 606 become -18005, and any other failure becomes -18003. For example, code
        // 500 gives -18003.
        SDKPaymentUtil.finishPay(code == 713 || code == 606 ? -18005 : -18003, listener);
    }

    @Override
    public void onSuccess(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 314, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        VerifyStatusCache.markUnverified(StringDecoder.decode(new byte[]{}, 173));
        Logger.d(Logger.DEF_TAG,
                (StringDecoder2.decode(new byte[]{}, 234)) + data);
        // The account type can be null for this package. In that case event 153 is sent without a
        // step.
        AccountType type = PackgeInfoHelper.getInstance().getAccountType(packageName);
        if (type != null) {
            // The step is the enum ordinal, so reordering the AccountType constants changes the
            // reported value.
            String step = String.valueOf(type.ordinal());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder2.decode(new byte[]{}, 50)).step(step).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decode(new byte[]{}, 94)).build());
        }
        // The account is synced before event 3090 is sent and before the listener hears 0.
        SDKAccountUtil.syncAccount(activity);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3090).eventType(StringDecoder2.decode(new byte[]{}, 163)).build());
        SDKPaymentUtil.finishPay(0, listener);
    }
}
