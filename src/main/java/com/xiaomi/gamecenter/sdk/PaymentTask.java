/*
 * Runs a single payment request. On ROMs other than the two named ones, it first launches a host
 * component and waits 500 ms. It then checks the purchase data and the service connection, and
 * calls miUniPay. The listener gets -18003 for invalid purchase data, no connection, result -18008
 * or an exception. Otherwise it gets the service's code, unless checkUserChanged takes over. Touch
 * is switched off in the finally block on every exit from the try.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

public class PaymentTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final OnPayProcessListener listener;

    public PaymentTask(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.activity = activity;
        this.buyInfo = buyInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], void.class).isSupported) {
            return;
        }
    	OSUtils.ROM rom = OSUtils.getRom();
        if (!StringDecoder2.decode(new byte[]{}, 248).equalsIgnoreCase(rom.name()) &&
        	!StringDecoder.decode(new byte[]{}, 30).equalsIgnoreCase(rom.name())){
            // On other ROMs, start the host component first and give it a moment before paying
            Intent i = new Intent();
            ComponentName cn = new ComponentName(AppInfo.hostPackageName, StringDecoder2.decode(new byte[]{}, 124));
            try {
                i.setComponent(cn);
                i.setAction(StringDecoder.decode(new byte[]{}, 18));
                activity.startActivity(i);
                // The sleep blocks the thread running this task. A launch failure or interrupt is
                // only printed, and payment goes on.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MiCommplatform instance = MiCommplatform.getInstance();
        try {
            if (!buyInfo.isValid()) {
                instance.setTouch(false);
                SDKPaymentUtil.clearPayState();
                listener.finishPayProcess(-18003);
            } else if (SDKConnection.getConnectStatus() != 0) {
                instance.setTouch(false);
                SDKPaymentUtil.clearPayState();
                listener.finishPayProcess(-18003);
            } else {
                int code = SDKConnection.getService().miUniPay(buyInfo, instance.getVersion(), null);
                // Touch is restored as soon as the service call returns, before the result is
                // handled.
                instance.setTouch(false);
                // After the toast, -18008 reaches the listener as the generic -18003.
                if (code == -18008) {
                    instance.sendToastMsg();
                    SDKPaymentUtil.clearPayState();
                    listener.finishPayProcess(-18003);
                    return;
                }
                // When this returns true, the method neither calls the listener nor clears the pay
                // state.
                if (instance.checkUserChanged(activity, code)) {
                    return;
                }

                // Only success keeps the pay state and syncs the account; any other code clears
                // it. Either way the raw code goes to the listener, so -18005 stays -18005.
                if (code == 0) {
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder2.decode(new byte[]{}, 140)).build());
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3091).eventType(StringDecoder2.decode(new byte[]{}, 115)).build());
                    SDKAccountUtil.syncAccount(activity);
                } else {
                    SDKPaymentUtil.clearPayState();
                }
                listener.finishPayProcess(code);
                instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 174) + code);
            }
        } catch (Exception e) {
            instance.sendLogToSDKSerivce(StringDecoder.decode(new byte[]{}, 234) + e.toString());
            e.printStackTrace();
            // The cleanup has its own try, so an exception thrown by the listener here is printed
            // rather than leaving run.
            try {
                instance.setTouch(false);
                SDKPaymentUtil.clearPayState();
                listener.finishPayProcess(-18003);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            instance.setTouch(false);
        }
    }
}
