/*
 * Animation callbacks for hiding the float on the right. Status becomes RIGHT_HIDE when the
 * animation starts. At the end, the icon image is swapped for a drawable looked up by name, but
 * only while the icon is visible, and then a log line is written.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import secure.strings.runtime.decode.impl.StringDecoder;
import secure.strings.runtime.decode.impl.StringDecoder2;

public class RightHideAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;

    public RightHideAnimationListener(MiFloatView miFloatView) {
        this.floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This callback has no patch check, so status reads RIGHT_HIDE for the whole animation.
        this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // 0 is View.VISIBLE; an invisible or gone icon keeps its current image.
        if (MiFloatView.getIconView(this.floatView).getVisibility() == 0) {
            // The drawable id is resolved by name against the float view's context before being
            // set on the icon.
            MiFloatView.getIconView(this.floatView).setImageResource(ResourceUtils.getDrawableId(this.floatView.getContext(), StringDecoder.decode(
                    new byte[]{}, 13)));
        }
        Logger.d(MiFloatView.logTag(), StringDecoder2.decode(new byte[]{}, 125));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
