/*
 * Runnable that takes the float menu down. It removes the menu container and menu view from the
 * window and clears the menu layout params and the added flag. It can also refresh the float view
 * layout, and it restores the float view when the manager has one. Any exception is logged with
 * its stack trace instead of leaving run().
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import strguard.runtime.support.text.decoder.StringDecoder2;

public class FloatCleanupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    /**
     * When true, run() also recomputes the float view layout once the menu is removed.
     */
    public final boolean resetOnFinish;

    public FloatCleanupTask(MiFloatManager floatManager, boolean resetOnFinish) {
        this.floatManager = floatManager;
        this.resetOnFinish = resetOnFinish;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ViewUtils.removeFromWindow(MiFloatManager.getMenuContainer(this.floatManager));
            ViewUtils.removeFromWindow(MiFloatManager.getMenuView(this.floatManager));
            // Clearing the params and the added flag keeps the manager's menu state matching the
            // views just removed.
            MiFloatManager.setMenuLayoutParams(this.floatManager, null);
            MiFloatManager.setMenuAdded(this.floatManager, false);
            if (this.resetOnFinish) {
                MiFloatManager.updateFloatViewLayout(this.floatManager);
            }
            // restore() is called on the static mFloatView only when the manager reports that a
            // float view exists.
            if (MiFloatManager.hasFloatView(this.floatManager)) {
                MiFloatManager.mFloatView.restore();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getLogTag(),
                    StringDecoder2.decode(new byte[0], 164) + Logger.getStackTraceString(e));
        }
    }
}
