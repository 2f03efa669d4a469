/*
 * Click handler for the float view that forwards a click to the view's float listener. The click
 * is dropped while clicks are blocked, while status is NOTHING_CAN_DO, or when no listener is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import secure.strings.runtime.decode.impl.StringDecoder;

public class FloatViewClickListener implements View.OnClickListener {
    public final MiFloatView floatView;

    public FloatViewClickListener(MiFloatView miFloatView) {
        this.floatView = miFloatView;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1309, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The listener is logged before any check, so a missing listener shows as "null" in the
        // log line rather than failing.
        Logger.d(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 105) + MiFloatView.getFloatListener(this.floatView));
        // The null check comes last. Blocked clicks and the NOTHING_CAN_DO status short-circuit
        // before the listener is read a second time.
        if (!MiFloatView.isClickBlocked(this.floatView) && this.floatView.status != MiFloatView.STATUS.NOTHING_CAN_DO &&
                MiFloatView.getFloatListener(this.floatView) != null) {
            MiFloatView.getFloatListener(this.floatView).onFloatClicked();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
