/*
 * Shows a short toast on the init task's context; SdkInitTask posts this to the main handler when
 * the init reply carries code 1549.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import encoded.strings.runtime.text.decoder.StringDecoder;

public class InitFailToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SdkInitTask owner;

    public InitFailToastTask(SdkInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 0 is Toast.LENGTH_SHORT, and the context comes from the owning SdkInitTask.
        Toast.makeText(this.owner.context, StringDecoder.decode(new byte[]{}, 2), 0).show();
    }
}
