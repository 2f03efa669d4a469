/*
 * Shows one fixed short toast over the given Activity when run. Toast.makeText needs a thread with
 * a Looper, so the caller must post this to such a thread, for example the UI thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringguard.runtime.core.codec.decoder.StringDecoder2;

public class ToastRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public ToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], void.class).isSupported) {
            return;
        }
        Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, 13), Toast.LENGTH_SHORT).show();
    }
}
