/*
 * Re-adds the manager's float layout to the root layout, sized to the float bounds. It then
 * reapplies the stored float params and restarts a delayed 1008 message on the manager's handler.
 * Because the layout is removed from the root layout first, each run leaves one copy of it there.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import secure.strings.runtime.decode.impl.StringDecoder;

public class ReattachFloatRunnable implements Runnable {
    public final MiFloatManager manager;

    public ReattachFloatRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getRootLayout(this.manager).removeView(MiFloatManager.getFloatLayout(this.manager));
        // Width and height come from manager.floatBounds at run time, so bounds updated before
        // this runs take effect.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.manager.floatBounds.width, this.manager.floatBounds.height);
        if (MiFloatManager.getFloatLayout(this.manager).getParent() != null) {
            // Logged as an error when, after removal from the root layout, the float layout still
            // has a parent.
            Logger.e(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 26));
        }
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getFloatLayout(this.manager), layoutParams);
        // Params are applied after the layout is attached, to the same float layout instance.
        MiFloatManager.getFloatLayout(this.manager).applyParams(MiFloatManager.getFloatParams(this.manager));
        // Removing before sending keeps a single pending 1008, due 500 ms after the latest run,
        // however often this runs.
        MiFloatManager.getHandler(this.manager).removeMessages(1008);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
