/*
 * Runnable that takes the floating view off screen: it detaches the shared static
 * MiFloatManager.mFloatView from its parent, logs, and then clears the given manager's showing
 * flag through MiFloatManager.setShowing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

import strguard.core.runtime.text.decode.StringDecoder2;

/**
 * 隐藏悬浮窗
 */
public class FloatHideRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatHideRunnable(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            return;
        }

        ViewHelper.detachView(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 39));

        // The flag is cleared after the detach, mirroring FloatShowRunnable, which sets it to true
        // only after adding the view.
        MiFloatManager.setShowing(floatManager, false);
    }
}
