/*
 * Animation callbacks that lock a float view while an animation runs and unlock it when the
 * animation ends. At the start, the view is marked as animating, its status becomes DISABLE, and
 * it is made non-enabled and non-clickable. At the end, it is re-enabled, the animating flag is
 * cleared, status returns to NORMAL, the float listener is asked to schedule auto-hide and the
 * background is cleared. Both callbacks write to the one MiFloatView passed to the constructor.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import secure.strings.runtime.decode.impl.StringDecoder;
import secure.strings.runtime.decode.impl.StringDecoder2;

public class DisableAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;

    public DisableAnimationListener(MiFloatView miFloatView) {
        this.floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Marking the view as animating comes first, so the flag is already set while status and
        // enabled state change.
        Logger.i(MiFloatView.logTag(), StringDecoder2.decode(new byte[]{}, 102));
        MiFloatView.setAnimating(this.floatView, true);
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class},
                Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 243));
        this.floatView.setEnabled(true);
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        // The float listener is used without a null check, so the view must have a listener by the
        // time this animation ends.
        MiFloatView.getFloatListener(this.floatView).scheduleAutoHide();
        // Colour 0 is fully transparent, so any background colour set on the view is removed.
        this.floatView.setBackgroundColor(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Hook passed to PatchProxy.proxy. When the returned result reports isSupported, a callback
     * returns before touching the view.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
