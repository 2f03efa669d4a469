/*
 * Builds a modal dialog on the manager's root layout. The dialog view is inflated once and cached
 * on the manager; on each run it is detached from any old parent and re-added above a new
 * full-screen mask view. Each run also unchecks a checkbox, wires a dismiss listener that gets the
 * mask and a confirm listener that gets the mask and the checkbox, and starts a frame animation on
 * an image. Finally it removes pending 1000 and 1012 messages from the manager's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import secure.strings.runtime.decode.impl.StringDecoder;
import secure.strings.runtime.decode.impl.StringDecoder2;

public class InflateMenuRunnable implements Runnable {
    public final MiFloatManager manager;

    public InflateMenuRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated only when nothing is cached. Later runs reuse the same view, so
        // state such as the checkbox has to be reset below.
        if (MiFloatManager.getDialogView(this.manager) == null) {
            MiFloatManager.setDialogView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager))
                    .inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 232)), null));
        }
        // Detaching first keeps addView from throwing when the cached dialog is still attached
        // from an earlier run.
        ViewHelper.removeFromParent(MiFloatManager.getDialogView(this.manager));
        // Full-screen mask placed behind the dialog
        View view = new View(MiFloatManager.getContext(this.manager));
        // -1 is MATCH_PARENT for both sides, so the mask covers the whole root layout.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 98)));
        view.setOnTouchListener(new MaskTouchListener(this));
        // The mask is added before the dialog, so the dialog is drawn on top and touches outside
        // the dialog land on the mask.
        MiFloatManager.getRootLayout(this.manager).addView(view);
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getDialogView(this.manager));
        final CheckBox checkBox = (CheckBox) MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 159)));
        // The checkbox is unchecked on every run because the cached dialog keeps its previous
        // checked state.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));
        MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 83))).setOnClickListener(new DismissClickListener(this, view));
        // The dismiss and confirm listeners receive the mask view created in this run, which is a
        // new view each time.
        MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 118))).setOnClickListener(new ConfirmClickListener(this, view, checkBox));
        ImageView imageView = (ImageView) MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 48)));
        imageView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 43)));
        ((AnimationDrawable) imageView.getDrawable()).start();
        MiFloatManager.getHandler(this.manager).removeMessages(1000);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
