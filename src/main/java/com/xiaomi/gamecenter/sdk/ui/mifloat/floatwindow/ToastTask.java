/*
 * Runnable that shows a long toast with a message from StringDecoder, using the manager's context.
 * Toast.makeText needs a thread with a Looper, so run() must execute on one.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strguard.runtime.support.text.decoder.StringDecoder;

public class ToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public ToastTask(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(MiFloatManager.getContext(this.floatManager),
                StringDecoder.decode(new byte[0], 127), 1).show();

    }
}
