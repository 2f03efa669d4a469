/*
 * Animation callbacks for hiding the float on the left. Status becomes LEFT_HIDE as soon as the
 * animation starts, so any code reading status sees the hidden state during the animation. The end
 * callback only writes a log line.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import secure.strings.runtime.decode.impl.StringDecoder;

public class LeftHideAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;

    public LeftHideAnimationListener(MiFloatView miFloatView) {
        this.floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This callback has no patch check, unlike onAnimationEnd, so it always sets the status.
        this.floatView.status = MiFloatView.STATUS.LEFT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class},
                Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 227));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Hook passed to PatchProxy.proxy. A supported result makes onAnimationEnd skip its log line.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
