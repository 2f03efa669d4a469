/*
 * Animation callbacks that set a float view's status to NORMAL when the animation starts. This is
 * the same effect as NormalAnimationListener; the end callback only writes its own log line.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import secure.strings.runtime.decode.impl.StringDecoder2;

public class ResetAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;

    public ResetAnimationListener(MiFloatView miFloatView) {
        this.floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Status is set at start with no patch check, so it reads NORMAL for the whole animation.
        this.floatView.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Only logs; no view state changes when this animation ends.
        Logger.i(MiFloatView.logTag(), StringDecoder2.decode(new byte[]{}, 121));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Hook passed to PatchProxy.proxy. A supported result makes onAnimationEnd skip its log line.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
