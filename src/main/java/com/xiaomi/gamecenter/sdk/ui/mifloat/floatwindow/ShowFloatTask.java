/*
 * Runnable that attaches the shared MiFloatManager instance to this manager's context and shows
 * the float. Any Throwable, errors included, is caught and logged with its stack trace, so nothing
 * escapes run().
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strguard.runtime.support.text.decoder.StringDecoder2;

public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public ShowFloatTask(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The context comes from the held manager, but attach and showFloat are called on
            // getInstance(), not on that manager.
            MiFloatManager.getInstance().attach(MiFloatManager.getContext(this.floatManager));
            MiFloatManager.getInstance().showFloat();
        } catch (Throwable th) {
            Logger.e(MiFloatManager.getLogTag(),
                    StringDecoder2.decode(new byte[0], 129)
                            + Logger.getStackTraceString(th));
        }
    }
}
